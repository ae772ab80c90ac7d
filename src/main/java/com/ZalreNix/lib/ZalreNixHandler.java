package com.ZalreNix.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * Runs UI work posted from elsewhere on the thread that owns this handler. Each message code
 * expects a matching message class in msg.obj: MsgBoxMessage, EditDialogMessage, an ad banner
 * message or a billing message. The dialogs and the ad banner are reached through the static
 * ZalreNixActivity.mActivity. Button results are sent back to the GL thread, and billing messages
 * only call their stored billing object.
 */
public class ZalreNixHandler extends Handler
{
	public static final int HANDLER_SHOW_MSGBOX = 1; 
	public static final int HANDLER_SHOW_EDITDIALOG = 2;
	public static final int HANDLER_LOAD_ADBANNER = 3;
	public static final int HANDLER_SHOW_ADBANNER = 4;
	public static final int HANDLER_INIT_BILLING = 5;
	public static final int HANDLER_TRY_BILLING = 6;
	public static final int HANDLER_QUERY_BILLING = 7;

	@Override
	public void handleMessage(final Message msg)
	{
		// Codes that match no case are ignored. A code whose msg.obj is the wrong class fails with
		// a ClassCastException in the cast.
		switch (msg.what)
		{
		case HANDLER_SHOW_MSGBOX:
			showMsgBox(msg);
			break;
		case HANDLER_SHOW_EDITDIALOG:
			showEditDialog(msg);
			break;
		case HANDLER_LOAD_ADBANNER:
			loadAdBanner(msg);
			break;
		case HANDLER_SHOW_ADBANNER:
			showAdBanner(msg);
			break;
		case HANDLER_INIT_BILLING:
			initBilling(msg);
			break;
		case HANDLER_TRY_BILLING:
			tryBilling(msg);
			break;
		case HANDLER_QUERY_BILLING:
			queryBilling(msg);
			break;
		}
	}
	
	/**
	 * The dialog cannot be cancelled, so it closes only through one of its two buttons.
	 */
	private void showMsgBox(Message msg)
	{
		final MsgBoxMessage msgboxMsg = (MsgBoxMessage) msg.obj;

		final AlertDialog.Builder builder = new AlertDialog.Builder(ZalreNixActivity.mActivity);
		builder.setTitle(msgboxMsg.mTitle);
		builder.setMessage(msgboxMsg.mMessage);
		builder.setCancelable(false);
		builder.setPositiveButton(msgboxMsg.mOkayText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				// The button index goes to handleMsgBtn on the GL thread: 0 for the positive
				// button, 1 for the negative one.
				ZalreNixActivity.mActivity.runOnGLThread(new Runnable() {
					public void run()
					{
						ZalreNixActivity.handleMsgBtn(0);
					}
				});
			}
		});
		builder.setNegativeButton(msgboxMsg.mCancelText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				ZalreNixActivity.mActivity.runOnGLThread(new Runnable() {
					public void run()
					{
						ZalreNixActivity.handleMsgBtn(1);
					}
				});
			}
		});

		final AlertDialog msgOkbox = builder.create();

		msgOkbox.show();
	}
	/**
	 * Passes the text, hint, keyboard type, password flag, maximum length and left/top/right
	 * values unchanged to ZalreNixEditDialog.
	 */
	private void showEditDialog(Message msg)
	{
		EditDialogMessage editDialogMsg = (EditDialogMessage) msg.obj;
		new ZalreNixEditDialog(ZalreNixActivity.mActivity, editDialogMsg.mTextValue,
				editDialogMsg.mHint, editDialogMsg.mKbType, editDialogMsg.mPassword, editDialogMsg.mMaxLength,
				editDialogMsg.mLeft, editDialogMsg.mTop, editDialogMsg.mRight).show();
	}
	
	private void loadAdBanner(Message msg)
	{
		LoadAdBannerMessage loadAdMsg = (LoadAdBannerMessage)msg.obj;
		ZalreNixActivity.mActivity.mAdBanner.loadAdBanner(loadAdMsg.mPID, loadAdMsg.mKeyWords, loadAdMsg.mPos);
	}
	
	/**
	 * Does nothing when the activity has no ad banner.
	 */
	private void showAdBanner(Message msg)
	{
		if (ZalreNixActivity.mActivity.mAdBanner != null)
		{
			ShowAdBannerMessage showAdMsg = (ShowAdBannerMessage)msg.obj;
			ZalreNixActivity.mActivity.mAdBanner.showAdBanner(showAdMsg.mShow);
		}
	}
	private void initBilling(Message msg)
	{
		final InitBillingMessage initBillingMsg = (InitBillingMessage)msg.obj;
		initBillingMsg.initBilling();
	}
	private void tryBilling(Message msg)
	{
		final TryBillingMessage tryBillingMsg = (TryBillingMessage)msg.obj;
		tryBillingMsg.tryBilling();
	}
	private void queryBilling(Message msg)
	{
		final QueryBillingMessage queryBillingMsg = (QueryBillingMessage)msg.obj;
		queryBillingMsg.tryQuery();
	}

	/**
	 * Holds the texts for the two-button box: mOkayText labels button 0 and mCancelText labels
	 * button 1.
	 */
	public static class MsgBoxMessage
	{
		public String mTitle;
		public String mMessage;
		public String mOkayText;
		public String mCancelText;

		public MsgBoxMessage(final String pTitle, final String pMessage, final String pOkayText, final String pCancelText)
		{
			this.mTitle = pTitle;
			this.mMessage = pMessage;
			this.mOkayText = pOkayText;
			this.mCancelText = pCancelText;
		}
	}

	public static class EditDialogMessage
	{
		public final String mTextValue;
		public final String mHint;
		public final int mKbType;
		public final int mPassword;
		public final int mMaxLength;
		public final int mLeft;
		public final int mTop;
		public final int mRight;

		public EditDialogMessage(final String pTextValue, final String pHint, final int pKbType,
				final int pPassword, final int pMaxLength, final int pLeft, final int pTop, final int pRight)
		{
			this.mTextValue = pTextValue;
			this.mHint = pHint;
			this.mKbType = pKbType;
			this.mPassword = pPassword;
			this.mMaxLength = pMaxLength;
			this.mLeft = pLeft;
			this.mTop = pTop;
			this.mRight = pRight;
		}
	}
	
	public static class LoadAdBannerMessage
	{
		public String mPID;
		public String mKeyWords;
		public int mPos;
		public LoadAdBannerMessage(String pPID, String pKeyWords, int pPos)
		{
			this.mPID = pPID;
			this.mKeyWords = pKeyWords;
			this.mPos = pPos;
		}
	}
	
	public static class ShowAdBannerMessage
	{
		public boolean mShow;
		public ShowAdBannerMessage(boolean pShow)
		{
			this.mShow = pShow;
		}
	}
	
	/**
	 * Holds the initPayment arguments and target until the handler runs; mSandBox is passed as the
	 * last argument.
	 */
	public static class InitBillingMessage
	{
		private String mArg0;
		private String mArg1;
		private String mArg2;
		private String mArg3;
		private String mArg4;
		private boolean mSandBox;
		private ZalreNixBillingInterface mBillingObject;
		public InitBillingMessage(String pArg0, String pArg1, String pArg2, String pArg3, String pArg4, boolean pSandBox, ZalreNixBillingInterface pObj)
		{
			mArg0 = pArg0;
			mArg1 = pArg1;
			mArg2 = pArg2;
			mArg3 = pArg3;
			mArg4 = pArg4;
			mSandBox = pSandBox;
			mBillingObject = pObj;
		}
		public void initBilling()
		{
			mBillingObject.initPayment(mArg0, mArg1, mArg2, mArg3, mArg4, mSandBox);
		}
	}
	
	/**
	 * Delays tryPurchase(sku, payload) on the stored billing object until the handler runs it.
	 */
	public static class TryBillingMessage
	{
		private String mSku;
		private String mPayload;
		private ZalreNixBillingInterface mBillingObject;
		public TryBillingMessage(String pSku, String pPayload, ZalreNixBillingInterface pObj)
		{
			mSku = pSku;
			mPayload = pPayload;
			mBillingObject = pObj;
		}

		public void tryBilling()
		{
			mBillingObject.tryPurchase(mSku, mPayload);
		}
	}
	
	/**
	 * mSkus is passed to queryProducts as one string, with no splitting.
	 */
	public static class QueryBillingMessage
	{
	private String mSkus;
	private ZalreNixBillingInterface mBillingObject;
	public QueryBillingMessage(String pSkus, ZalreNixBillingInterface pObj)
	{
		mSkus  = pSkus;
		mBillingObject = pObj;
	}
	public void tryQuery()
	{
		mBillingObject.queryProducts(mSkus);
	}
	}
}

/*
 * Connects the game's billing interface to the SMSPurchase SDK. initPayment must run first: it
 * stores the app key and secret, builds the IAPHandler/IAPListener pair, registers them with the
 * SDK, and does a one-time SoulGameCount activation. addProduct fills a product map. tryPurchase
 * shows a wait dialog and places an SMS order. The SDK later calls IAPListener.onBillingFinish,
 * which hides the dialog and reports the outcome to ZalreNixActivity.billingSetPurchaseResult (0
 * for success, 1 for failure). On success it also sends the product's price to SoulGameCount
 * through onPurchaseOkay.
 */
package com.ZalreNix.lib;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.soul.game.SoulGameCount;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class ZalreNixBillingSoulPayMM implements ZalreNixBillingInterface
{

	/**
	 * Keyed by product id, so adding the same id again replaces the earlier entry. onPurchaseOkay
	 * looks entries up by the Paycode the SDK returns, so products are expected to be registered
	 * under those pay codes.
	 */
	private HashMap<String, Product> mProductsInfo = new HashMap<String, Product>();
	/**
	 * An empty id turns off all SoulGameCount reporting. It is compared with equals, so
	 * initPayment must not receive null here.
	 */
	private String mSoulGameId;
	
	/**
	 * Created on first use by showProgressDialog and reused for every later purchase.
	 */
	private ProgressDialog mProgressDialog;
	private IAPListener mListener;
	private String mAppKey;
	private String mSecretKey;
	public SMSPurchase mPurchase;

	@Override
	public void initPayment(String extra1, String extra2, String soulGameId, String extra4, String extra5, boolean pSandBox)
	{
		mAppKey = extra1;
		mSecretKey = extra2;
		mSoulGameId = soulGameId;
		
		// A Handler created with no arguments binds to the calling thread's Looper, so initPayment
		// is expected to run on a thread that has one, such as the UI thread.
		IAPHandler iapHandler = new IAPHandler();
		mListener = new IAPListener(iapHandler);
		mPurchase = SMSPurchase.getInstance();
		// A failure here is only printed, and initialization still goes on to smsInit.
		try {
			mPurchase.setAppInfo(mAppKey,mSecretKey);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			// The init result comes back later through mListener.onInitFinish, not from this call.
			mPurchase.smsInit(ZalreNixActivity.mActivity, mListener);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		//soulpay
		if (!mSoulGameId.equals(""))
		{
			SharedPreferences sp = ZalreNixActivity.mActivity.getSharedPreferences("soulpay_info", Context.MODE_PRIVATE);
			// The flag is kept in app preferences, so active() runs once per install rather than
			// once per launch. The other billing classes use the same file and key, so whichever
			// one activates first sets the flag for all of them.
			if (sp.getString("active", "").equals(""))
			{
				SoulGameCount sg = new SoulGameCount(ZalreNixActivity.mActivity, mSoulGameId, ZalreNixActivity.getAppVersion());
				sg.active();// 激活
		        SharedPreferences.Editor editor = sp.edit();
		        editor.putString("active", "true");
		        // commit writes synchronously, so the flag is stored before initPayment returns.
		        editor.commit();  
				Log.d("ccLOG", "SoulGame [" + mSoulGameId + "] actived.");
			}
		}
	}

	@Override
	public void destroyPayment()
	{
		 
	}

	/**
	 * 显示对话框
	 */
	private void showProgressDialog()
	{
		if (mProgressDialog == null) 
		{
			mProgressDialog = new ProgressDialog(ZalreNixActivity.mActivity);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		// This check keeps a second tryPurchase from showing the same dialog twice.
		if (!mProgressDialog.isShowing()) 
		{
			mProgressDialog.show();
		}
	}

	/**
	 * 隐藏对话框
	 */
	public void dismissProgressDialog()
	{
		if (mProgressDialog != null) 
		{
			if (mProgressDialog.isShowing())
			{
				mProgressDialog.dismiss();
			}
		}
	}

	@Override
	public void queryProducts(String pProducts) 
	{
	}

	@Override
	public void addProduct(String pProductId, String pTitle, String pDesc, String pPriceStr, float pPrice)
	{
		Product pProduct = new Product(pProductId, pTitle, pDesc, pPriceStr, pPrice);
		mProductsInfo.put(pProductId, pProduct);
	}

	@Override
	public void tryPurchase(String pSku, String pPayload) 
	{
        Log.d("ccLOG", "Launching purchase flow for " + pSku);

        // The dialog stays up until onBillingFinish dismisses it.
        showProgressDialog();
		try 
		{
			// Uses mPurchase and mListener set in initPayment. The order's result arrives
			// asynchronously in IAPListener.onBillingFinish.
			mPurchase.smsOrder(ZalreNixActivity.mActivity,pSku, mListener,pPayload);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	// 事件处理
	public class IAPHandler extends Handler 
	{
		/** 初始化结束标识 */
		public static final int INIT_FINISH = 10000;
		/** 单笔订购结束标识 */
		public static final int BILL_FINISH = 10001;
		/** 查询结束标识 */
		public static final int QUERY_FINISH = 10002;
		/** 退订结束标识 */
		public static final int UNSUB_FINISH = 10003;

		public IAPHandler() 
		{
		}

		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case INIT_FINISH:
				break;

			case BILL_FINISH:
				break;

			case QUERY_FINISH:
				break;

			case UNSUB_FINISH:
				break;

			default:
				break;
			}
		}
	}

	public class IAPListener implements OnSMSPurchaseListener {

		private final String TAG = "IAPListener";

		private IAPHandler iapHandler;

		public IAPListener(IAPHandler iapHandler) 
		{
			this.iapHandler = iapHandler;
		}

		/**
		 * 初始化结果返回
		 * 
		 * @param code
		 *            结果状态码
		 */
		public void onInitFinish(int code) 
		{
			Log.d(TAG, "Init finish, status code = " + code);
			// The readable reason for the init code is posted to iapHandler as message obj.
			Message message = iapHandler
					.obtainMessage(IAPHandler.INIT_FINISH);

			String result = "初始化结果：" + SMSPurchase.getReason(code);

			message.obj = result;
			message.sendToTarget();
		}

		/**
		 * 购买结果返回
		 * 
		 * @param code
		 *            结果状态码
		 * @param arg1
		 *            订购结果
		 */
		public void onBillingFinish(int code, HashMap arg1) 
		{
			Log.d(TAG, "billing finish, status code = " + code);
			String result = "订购结果：订购成功";
			Message message = iapHandler
					.obtainMessage(IAPHandler.BILL_FINISH);

			// 返回码 1001 或 1214 视为订购成功
			if (code == 1001
					|| code == 1214) 
			{
				// If a success code arrives with a null arg1, nothing is reported to
				// ZalreNixActivity; only the dialog is dismissed below.
				if (arg1 != null)
				{
					// "Paycode", "TradeID"
					String paycode = (String) arg1.get("Paycode");
					if (paycode != null && paycode.trim().length() != 0)// paycode有效，返回商品代码
						result += ",Paycode:" + paycode;

					String tradeID = (String) arg1.get("TradeID");
					if (tradeID != null && tradeID.trim().length() != 0)// 支付信息返回
						result += ",tradeid:" + tradeID;
					
					// Example: Paycode "A1" and TradeID "T9" make result end in
					// ",Paycode:A1,tradeid:T9". A blank Paycode is left out of the text but is
					// still passed on here.
					onPurchaseOkay(paycode);
					ZalreNixActivity.billingSetPurchaseResult(0, "", "");
				}
			} 
			else
			{
				// 返回的结果即为订购的错误原因
				result = "订购结果：" + SMSPurchase.getReason(code);
				
				ZalreNixActivity.billingSetPurchaseResult(1, result, "");
			}

			// Runs on both the success and the failure path, so every purchase attempt that
			// reaches this callback closes the wait dialog.
			dismissProgressDialog();//隐藏等待对话框
			message.obj = result;
			System.out.println(result);
		}
	}

	/**
	 * Reports the product's price truncated to an int, so a price of 4.9 is sent as 4.
	 */
	public void onPurchaseOkay(String itemCode)
	{
		//soulgame purchase okay
		if (!mSoulGameId.equals(""))
		{
			Product pProduct = mProductsInfo.get(itemCode);
			SoulGameCount sg = new SoulGameCount(ZalreNixActivity.mActivity, mSoulGameId, ZalreNixActivity.getAppVersion());
			sg.suc(itemCode, (int)pProduct.mPrice);

			Log.d("ccLOG", "onBuyOkay " + itemCode + " " + pProduct.mPriceStr);
		}
	}

	/**
	 * Mirrors onPurchaseOkay but calls fail() instead of suc().
	 */
	public void onPurchaseFailed(String itemCode)
	{
		//soulgame purchase failed
		if (!mSoulGameId.equals(""))
		{
			Product pProduct = mProductsInfo.get(itemCode);
			SoulGameCount sg = new SoulGameCount(ZalreNixActivity.mActivity, mSoulGameId, ZalreNixActivity.getAppVersion());
			sg.fail(itemCode, (int)pProduct.mPrice);

			Log.d("ccLOG", "onBuyFailed " + itemCode + " " + pProduct.mPriceStr);
		}
	}
}

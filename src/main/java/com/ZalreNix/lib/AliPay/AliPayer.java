/*
 * Runs an Alipay purchase from an Android activity. Init stores the merchant settings in
 * PartnerConfig's static fields, checks the payment component and registers a package-install
 * receiver; Init must run before Purchase and Destroy. Purchase saves the order fields, and
 * performPay builds a quoted key=value order string, signs it with RSA and passes it to
 * MobileSecurePayer. The result comes back as a message to mHandler, which parses the status and
 * calls the CallBack with the saved SKU.
 */
package com.ZalreNix.lib.AliPay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class AliPayer
{
	private CallBack mCallback;
	/**
	 * Saved by Purchase and passed back to the callback when the asynchronous result arrives.
	 */
	private String mSku;

	/**
	 * Progress dialog shown while a payment is in flight; closeProgress dismisses it and sets it
	 * to null, so a second call does nothing.
	 */
	private ProgressDialog mProgress = null;
	private String mSubject = "";
	private String mBody = "";
	private String mPrice = "";
	private Activity mActivity;
	
	public AliPayer(Activity pActivity)
	{
		mActivity = pActivity;
	}

	/**
	 * The settings go into static PartnerConfig fields, so every AliPayer instance shares the last
	 * values given.
	 */
	public void Init(String pPartner, String pSeller, String pRsaPrivate, String pRsaPublic, String pNotifyUrl)
	{
        PartnerConfig.PARTNER = pPartner;
        PartnerConfig.SELLER = pSeller;
        PartnerConfig.RSA_PRIVATE = pRsaPrivate;
        PartnerConfig.RSA_ALIPAY_PUBLIC = pRsaPublic;
        PartnerConfig.NOTIFY_URL = pNotifyUrl;
        
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(mActivity);
		mspHelper.detectMobile_sp();
		
		// Listens for newly installed packages so that a payment can be retried once the Alipay
		// package is installed.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		mActivity.registerReceiver(mPackageInstallationListener, filter);
	}

	/**
	 * Stores the order details for performPay, the receiver and the handler, so a later purchase
	 * overwrites them.
	 */
	public void Purchase(String pSku, String pSubject, String pBody, String pPrice, CallBack pCallback)
	{
		mSku = pSku;
		mSubject = pSubject;
		mBody = pBody;
		mPrice = pPrice;
		mCallback = pCallback;
		performPay();
	}
	
	/**
	 * Builds key="value" pairs joined by '&', for example
	 * partner="p"&seller="s"&...&notify_url="u". Field values are inserted as given, with no
	 * escaping.
	 */
	String getOrderInfo()
	{
		String strOrderInfo = "partner=" + "\"" + PartnerConfig.PARTNER + "\"";
		strOrderInfo += "&";
		strOrderInfo += "seller=" + "\"" + PartnerConfig.SELLER + "\"";
		strOrderInfo += "&";
		strOrderInfo += "out_trade_no=" + "\"" + getOutTradeNo() + "\"";
		strOrderInfo += "&";
		strOrderInfo += "subject=" + "\"" + mSubject + "\"";
		strOrderInfo += "&";
		strOrderInfo += "body=" + "\"" + mBody + "\"";
		strOrderInfo += "&";
		strOrderInfo += "total_fee=" + "\"" + mPrice + "\"";
		strOrderInfo += "&";
		strOrderInfo += "notify_url=" + "\"" + PartnerConfig.NOTIFY_URL + "\"";

		return strOrderInfo;
	}

	/**
	 * Takes the ten-digit MMddHHmmss time, appends the text of a random int (which may start with
	 * '-'), and keeps the first 15 characters.
	 */
	String getOutTradeNo()
	{
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	String sign(String signType, String content)
	{
		return Rsa.sign(content, PartnerConfig.RSA_PRIVATE);
	}

	String getSignType()
	{
		return "sign_type=\"RSA\"";
	}

	String getCharset()
	{
		return "charset=\"utf-8\"";
	}

	/**
	 * Does nothing unless detectMobile_sp reports the payment component present. Any exception
	 * while signing or paying is logged and not reported to the callback.
	 */
	private void performPay()
	{
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(mActivity);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();

		if (isMobile_spExist)
		{
			if (!checkInfo())
			{
				Log.e("ccLOG", "缺少partner或者seller，请在src/com/alipay/android/appDemo4/PartnerConfig.java中增加。");
				return;
			}

			try
			{
				// start pay for this order.
				String orderInfo = getOrderInfo();
				String signType = getSignType();
				String strsign = sign(signType, orderInfo);
				Log.v("sign:", strsign);
				// Only the signature is URL-encoded before it is quoted into the string; the order
				// fields are not.
				strsign = URLEncoder.encode(strsign, "UTF-8");
				String info = orderInfo + "&sign=" + "\"" + strsign + "\"&" + getSignType();
				Log.v("orderInfo:", info);

				// real pay return true.
				MobileSecurePayer msp = new MobileSecurePayer();
				// The result arrives later as a message to mHandler with what set to RQF_PAY; a
				// true return only opens the progress dialog.
				boolean bRet = msp.pay(info, mHandler, AlixId.RQF_PAY, mActivity);
				if (bRet)
				{
					closeProgress();
					mProgress = BaseHelper.showProgress(mActivity, null, "正在支付", false, true);
				}
			}
			catch (Exception ex)
			{
				Log.e("ccLOG", "remote_call_failed.");
			}

		}
	}

	private boolean checkInfo()
	{
		String partner = PartnerConfig.PARTNER;
		String seller = PartnerConfig.SELLER;
		if (partner == null || partner.length() <= 0 || seller == null || seller.length() <= 0)
			return false;

		return true;
	}

	public interface CallBack
	{
		public void onPurchaseOkay(String sku);

		public void onPurchaseFailed(String sku, String errCode);

		public void onPurchaseCanceled(String sku);
	}

	/**
	 * Retries performPay with the last stored order when the package com.alipay.android.app is
	 * added.
	 */
	private BroadcastReceiver mPackageInstallationListener = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context pContext, Intent pIntent)
		{
			if (TextUtils.equals(pIntent.getDataString(), "package:com.alipay.android.app"))
			{
				performPay();
			}
		}
	};

	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			try
			{
				// pop result
				String strRet = (String) msg.obj;

				switch (msg.what)
				{
				case AlixId.RQF_PAY:
				{
					closeProgress();
					BaseHelper.log("ccLOG", strRet);
					// check the info
					try
					{
						// Takes the text between "resultStatus={" and "};memo=", so
						// "resultStatus={9000};memo=..." gives "9000".
						String tradeStatus = "resultStatus={";
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						tradeStatus = strRet.substring(imemoStart, imemoEnd);

						ResultChecker resultChecker = new ResultChecker(strRet);
						int retVal = resultChecker.checkSign();
						// Success needs both a checkSign result other than 1 and status "9000".
						// Any other status is passed to the callback as the error code.
						if (retVal != 1 && tradeStatus.equals("9000"))
						{
							mCallback.onPurchaseOkay(mSku);
						}
						else
						{
							mCallback.onPurchaseFailed(mSku, tradeStatus);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				}

				super.handleMessage(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	void closeProgress()
	{
		try
		{
			if (mProgress != null)
			{
				mProgress.dismiss();
				mProgress = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Unregisters the receiver that Init registered.
	 */
	public void Destroy()
	{
		mActivity.unregisterReceiver(mPackageInstallationListener);
		
		try
		{
			mProgress.dismiss();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Turns a dialog cancel into a back-key press on the activity, with a null KeyEvent.
	 */
	static class AlixOnCancelListener implements android.content.DialogInterface.OnCancelListener
	{
		Activity mcontext;

		AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}	
}

package com.multimode_billing_sms.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for China Unicom's SMS billing SDK (it bills through the carrier, which can't be had here).
 * A payment shows a progress dialog, is logged (tag "MultiModePay") and answered on the main looper:
 * 2, not paid, unless a test's own call to answerNext set another code first (1 paid, 2 or 3 failed,
 * 4 cancelled); 3 while sending is not enabled.
 */
public class MultiModePay {
	private static MultiModePay sInstance;
	private static int sNextCode = 2;
	private boolean mEnableSend = false;
	private ProgressDialog mProgressDialog;

	public interface SMSCallBack {
		public void SmsResult(int resultCode, String resultDes);
		public void ButtonCLick(int buttonCode);
	}

	public static synchronized MultiModePay getInstance() {
		if (sInstance == null) {
			sInstance = new MultiModePay();
		}
		return sInstance;
	}

	/** Only a test calls this: the result code of the next payment. */
	public static void answerNext(int code) {
		sNextCode = code;
	}

	public void setEnableSend(boolean enable) {
		mEnableSend = enable;
	}

	public void sms(Activity activity, String company, String phone, String appName, String productName, String price,
			String sku, final SMSCallBack callback) {
		final int code = mEnableSend ? sNextCode : 3;
		sNextCode = 2;
		Log.i("MultiModePay", "sms " + sku + " " + productName + " " + price + " " + appName + " " + company + " " + phone);
		mProgressDialog = ProgressDialog.show(activity, null, "...");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.SmsResult(code, code == 1 ? "paid" : code == 2 ? "not paid" : code == 3 ? "not sent"
						: code == 4 ? "cancelled" : "code " + code);
			}
		});
	}

	public void DismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}

package com.ZalreNix.lib.AliPay;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

/**
 * Stand-in for the Alipay client that hands an order to the Alipay app (which can't be had here). With
 * the app on the device the order is logged (tag "Alipay") and answered to the handler as
 * "resultStatus={S};memo={M};result={R}": not paid (6001, cancelled) unless a test's own call to
 * payNext came first; then 9000, with R the order signed by the key that the test gave.
 */
public class MobileSecurePayer {
	private static String sPayKey = null;

	/** Only a test calls this: the next order is paid, its result signed with this private key. */
	public static void payNext(String alipayPrivateKey) {
		sPayKey = alipayPrivateKey;
	}

	public boolean pay(String orderInfo, Handler callback, int what, Activity activity) {
		if (!new MobileSecurePayHelper(activity).detectMobile_sp()) {
			return false;
		}
		Log.i("Alipay", "pay " + orderInfo);
		String answer = "resultStatus={6001};memo={cancelled};result={}";
		if (sPayKey != null) {
			String content = orderInfo.substring(0, orderInfo.indexOf("&sign=")) + "&success=\"true\"";
			answer = "resultStatus={9000};memo={};result={" + content + "&sign_type=\"RSA\"&sign=\""
					+ Rsa.sign(content, sPayKey) + "\"}";
		}
		sPayKey = null;
		callback.obtainMessage(what, answer).sendToTarget();
		return true;
	}
}

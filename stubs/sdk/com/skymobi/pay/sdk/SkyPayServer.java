package com.skymobi.pay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for SkyMobi's SMS payment SDK (it bills through the carrier, which can't be had here). An
 * order is signed with an MD5 of its fields and the merchant password; a payment is logged (tag
 * "skymobi") and answered to the init handler as message 1000: not paid (101) unless a test's own call
 * to payNext came first (102, with the order's price).
 */
public class SkyPayServer {
	public static final int MSG_PAY_RESULT = 1000;
	public static final int ERROR_NOT_PAID = 501;

	private static SkyPayServer sInstance;
	private static boolean sPayNext = false;
	private Handler mHandler;

	public static synchronized SkyPayServer getInstance() {
		if (sInstance == null) {
			sInstance = new SkyPayServer();
		}
		return sInstance;
	}

	/** Only a test calls this: the next payment is paid. */
	public static void payNext() {
		sPayNext = true;
	}

	public int init(Handler handler) {
		if (handler == null) {
			return -1;
		}
		mHandler = handler;
		return 0;
	}

	public String getSignOrderString(SkyPaySignerInfo info) {
		String pairs = info.pairs();
		try {
			byte[] digest = MessageDigest.getInstance("MD5")
					.digest((pairs + "&key=" + info.mMerchantPasswd).getBytes(StandardCharsets.UTF_8));
			return pairs + "&merchantSign=" + String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public int startActivityAndPay(Activity activity, String orderInfo) {
		if (mHandler == null) {
			return 2;
		}
		if (orderInfo == null || orderInfo.length() == 0) {
			return -1;
		}
		String price = "0";
		for (String pair : orderInfo.split("&")) {
			if (pair.startsWith("price=")) {
				price = pair.substring("price=".length());
			}
		}
		Log.i("skymobi", "pay " + orderInfo);
		String answer = sPayNext ? "msg_code=100&pay_status=102&pay_price=" + price + "&error_code=0"
				: "msg_code=100&pay_status=101&pay_price=0&error_code=" + ERROR_NOT_PAID;
		sPayNext = false;
		mHandler.obtainMessage(MSG_PAY_RESULT, answer).sendToTarget();
		return 0;
	}
}

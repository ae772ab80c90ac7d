package com.wiyun.game;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for WiYun's game SDK (its payment service can't be had here). What it is asked goes to the
 * Android log (tag "WiGame"); a purchase is answered on the main looper, failed unless the SDK was
 * initialized and a test's own call to payNext came first.
 */
public class WiGame {
	private static boolean sInitialized = false;
	private static boolean sPayNext = false;

	/** Only a test calls this: the next purchase is paid. */
	public static void payNext() {
		sPayNext = true;
	}

	public static void init(Activity activity, String appKey, String secretKey, String version) {
		sInitialized = true;
		Log.i("WiGame", "init " + appKey + " " + secretKey + " " + version);
	}

	public static void buy(final String itemId, String info, String extra, final WiGamePaymentCallback callback) {
		final boolean paid = sInitialized && sPayNext;
		sPayNext = false;
		Log.i("WiGame", "buy " + itemId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (paid) {
					callback.onBuyProductOK(itemId);
				} else {
					callback.onBuyProductFailed(itemId);
				}
			}
		});
	}
}

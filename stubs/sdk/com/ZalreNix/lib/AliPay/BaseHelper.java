package com.ZalreNix.lib.AliPay;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Alipay client's UI helper: a shown progress dialog, and the log.
 */
public class BaseHelper {

	public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	public static void log(String tag, String info) {
		Log.d(tag, info);
	}
}

package com.ZalreNix.lib.AliPay;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Alipay client's check that the Alipay app is on the device.
 */
public class MobileSecurePayHelper {
	static final String ALIPAY_PACKAGE = "com.alipay.android.app";

	private final Activity mActivity;

	public MobileSecurePayHelper(Activity activity) {
		mActivity = activity;
	}

	public boolean detectMobile_sp() {
		try {
			mActivity.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

package com.ZalreNix.lib.AliPay;

/**
 * Stand-in for the Alipay client's partner settings (the Alipay app's client can't be had here);
 * AliPayer.Init fills them.
 */
public class PartnerConfig {
	public static String PARTNER = "";
	public static String SELLER = "";
	public static String RSA_PRIVATE = "";
	public static String RSA_ALIPAY_PUBLIC = "";
	public static String NOTIFY_URL = "";
}

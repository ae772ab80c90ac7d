/*
 * Holds one order for SkyPayServer to sign: pairs joins every field but the password, which keys
 * the MD5, as fixed-order key=value pairs, unset ones as "null"; reserved values may be
 * URL-encoded.
 */
package com.skymobi.pay.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for SkyMobi's order to sign (see SkyPayServer): the fields of one order, in the order they
 * are signed; a reserved field set with encode is URL-encoded.
 */
public class SkyPaySignerInfo {
	String mMerchantId;
	String mMerchantPasswd;
	String mAppId;
	String mNotifyAddress;
	String mAppName;
	String mAppVersion;
	String mPayType;
	String mPrice;
	String mOrderId;
	String mReserved1;
	String mReserved2;
	String mReserved3;

	public void setMerchantId(String merchantId) {
		mMerchantId = merchantId;
	}

	public void setMerchantPasswd(String merchantPasswd) {
		mMerchantPasswd = merchantPasswd;
	}

	public void setAppId(String appId) {
		mAppId = appId;
	}

	public void setNotifyAddress(String notifyAddress) {
		mNotifyAddress = notifyAddress;
	}

	public void setAppName(String appName) {
		mAppName = appName;
	}

	public void setAppVersion(String appVersion) {
		mAppVersion = appVersion;
	}

	public void setPayType(String payType) {
		mPayType = payType;
	}

	public void setPrice(String price) {
		mPrice = price;
	}

	public void setOrderId(String orderId) {
		mOrderId = orderId;
	}

	public void setReserved1(String reserved, boolean encode) {
		mReserved1 = encode(reserved, encode);
	}

	public void setReserved2(String reserved, boolean encode) {
		mReserved2 = encode(reserved, encode);
	}

	public void setReserved3(String reserved, boolean encode) {
		mReserved3 = encode(reserved, encode);
	}

	private static String encode(String value, boolean encode) {
		try {
			return encode ? URLEncoder.encode(value, "UTF-8") : value;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	String pairs() {
		return "merchantId=" + mMerchantId + "&appId=" + mAppId + "&notifyAddress=" + mNotifyAddress
				+ "&appName=" + mAppName + "&appVersion=" + mAppVersion + "&payType=" + mPayType
				+ "&price=" + mPrice + "&orderId=" + mOrderId + "&reserved1=" + mReserved1
				+ "&reserved2=" + mReserved2 + "&reserved3=" + mReserved3;
	}
}

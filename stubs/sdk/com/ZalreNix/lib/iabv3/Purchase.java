package com.ZalreNix.lib.iabv3;

/**
 * Stand-in for the store billing client's purchase (see IabHelper): the order as JSON and its signature.
 */
public class Purchase {
	final String mSku;
	private final String mOriginalJson;
	private final String mSignature;

	Purchase(String sku, String originalJson, String signature) {
		mSku = sku;
		mOriginalJson = originalJson;
		mSignature = signature;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}
}

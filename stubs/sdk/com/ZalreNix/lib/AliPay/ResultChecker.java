package com.ZalreNix.lib.AliPay;

/**
 * Stand-in for the Alipay client's check of a payment's result: whether the result's sign verifies
 * against PartnerConfig.RSA_ALIPAY_PUBLIC.
 */
public class ResultChecker {
	public static final int RESULT_INVALID_PARAM = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private final String mContent;

	public ResultChecker(String content) {
		mContent = content;
	}

	public int checkSign() {
		int start = mContent.indexOf("result={");
		int signType = mContent.indexOf("&sign_type=");
		int sign = mContent.indexOf("&sign=\"");
		if (start < 0 || signType < start || sign < signType) {
			return RESULT_INVALID_PARAM;
		}
		String content = mContent.substring(start + "result={".length(), signType);
		String signature = mContent.substring(sign + "&sign=\"".length(), mContent.lastIndexOf("\"}"));
		return Rsa.doCheck(content, signature, PartnerConfig.RSA_ALIPAY_PUBLIC) ? RESULT_CHECK_SIGN_SUCCEED
				: RESULT_CHECK_SIGN_FAILED;
	}
}

package com.wiyun.game;

/**
 * Stand-in for WiYun's payment callback (see WiGame).
 */
public interface WiGamePaymentCallback {
	public void onBuyProductOK(String itemId);
	public void onBuyProductFailed(String itemId);
}

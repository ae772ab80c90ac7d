package com.google.ads;

/**
 * Stand-in for the ad SDK's AdListener (the ad service can't be had here).
 */
public interface AdListener {
	public void onReceiveAd(Ad ad);
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);
	public void onDismissScreen(Ad ad);
	public void onLeaveApplication(Ad ad);
	public void onPresentScreen(Ad ad);
}

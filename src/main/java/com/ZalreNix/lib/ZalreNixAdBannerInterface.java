/*
 * Contract each banner backend implements: load a placement, then show or hide.
 */
package com.ZalreNix.lib;

public interface ZalreNixAdBannerInterface {
	
	public void loadAdBanner(String PID, String pKeywords, int pAdBannerPos);
	public void showAdBanner(boolean pFlag);
}

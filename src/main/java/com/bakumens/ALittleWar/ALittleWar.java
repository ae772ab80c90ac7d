package com.bakumens.ALittleWar;

import android.os.Bundle;

import com.ZalreNix.lib.ZalreNixActivity;
import com.ZalreNix.lib.ZalreNixAdBannerAdmob;
import com.ZalreNix.lib.ZalreNixAdBanners;

/**
 * The game's launcher activity: it loads the engine, shows the startup image until the first frame and
 * wires the ad banners that the engine loads.
 */
public class ALittleWar extends ZalreNixActivity {

	static {
		System.loadLibrary("game");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setStartupImgId(R.drawable.startup, 0xFF203040);
		super.onCreate(savedInstanceState);
		mAdBanner = new ZalreNixAdBannerAdmob();
		new ZalreNixAdBanners();
	}
}

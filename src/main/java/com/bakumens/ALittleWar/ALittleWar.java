package com.bakumens.ALittleWar;

import android.os.Bundle;

import com.ZalreNix.lib.ZalreNixActivity;

/**
 * The game's launcher activity: it loads the engine and shows the startup image until the first frame.
 */
public class ALittleWar extends ZalreNixActivity {

	static {
		System.loadLibrary("game");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setStartupImgId(R.drawable.startup, 0xFF203040);
		super.onCreate(savedInstanceState);
	}
}

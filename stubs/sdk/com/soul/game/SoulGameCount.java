package com.soul.game;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for SoulGame's report client (its server can't be had here): each report it would send,
 * with the game id and version, goes to the Android log (tag "SoulGame").
 */
public class SoulGameCount {
	private final String mGameId;
	private final String mVersion;

	public SoulGameCount(Context context, String gameId, String version) {
		mGameId = gameId;
		mVersion = version;
	}

	public void active() {
		report("active");
	}

	public void suc(String item, int price) {
		report("suc " + item + " " + price);
	}

	public void fail(String item, int price) {
		report("fail " + item + " " + price);
	}

	private void report(String what) {
		Log.i("SoulGame", what + " game=" + mGameId + " version=" + mVersion);
	}
}

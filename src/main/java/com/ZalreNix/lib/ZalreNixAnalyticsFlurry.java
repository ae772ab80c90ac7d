/*
 * Forwards session, event and timed-event calls to the Flurry agent, with sessions bound to the
 * shared activity; the pause and resume hooks do nothing.
 */
package com.ZalreNix.lib;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class ZalreNixAnalyticsFlurry implements ZalreNixAnalyticsInterface {

	@Override
	public void startSession(String pApiKey) {
		FlurryAgent.onStartSession(ZalreNixActivity.mActivity, pApiKey);
	}

	@Override
	public void endSession() {
		FlurryAgent.onEndSession(ZalreNixActivity.mActivity);
	}

	@Override
	public void logForEvent(String pKey, String pInfo) {
		// An empty info string logs a bare event; otherwise the info is sent under the single key
		// "Param". pInfo must be non-null.
		if (pInfo.equals("")) {
			FlurryAgent.logEvent(pKey);
		} else {
			Map<String, String> Params = new HashMap<String, String>();
			Params.put("Param", pInfo);
			FlurryAgent.logEvent(pKey, Params);
		}
	}

	@Override
	public void traceBegin(String pKey, String pInfo) {
		if (pInfo.equals("")) {
			// The true flag starts a timed event, which traceEnd closes by the same key.
			FlurryAgent.logEvent(pKey, true);
		} else {
			Map<String, String> Params = new HashMap<String, String>();
			Params.put("Param", pInfo);
			FlurryAgent.logEvent(pKey, Params, true);
		}
	}

	@Override
	public void traceEnd(String pKey) {
		FlurryAgent.endTimedEvent(pKey);
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

}

/*
 * Sends events and timed events to Umeng's MobclickAgent, using the shared activity as context.
 * The session calls do nothing, while the lifecycle hooks forward pause and resume.
 */
package com.ZalreNix.lib;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;

public class ZalreNixAnalyticsUMeng implements ZalreNixAnalyticsInterface {

	/**
	 * Holds keys whose timed event began with parameters, so traceEnd can choose the matching
	 * key-value end call.
	 */
	private HashSet<String> mKeyInfo = new HashSet<String>();
	
	@Override
	public void startSession(String pApiKey) {
	}

	@Override
	public void endSession() {
	}

	@Override
	public void logForEvent(String pKey, String pInfo) {
		if (pInfo.equals("")) {
			MobclickAgent.onEvent(ZalreNixActivity.mActivity, pKey);
		} else {
			HashMap<String, String> Params = new HashMap<String, String>();
			Params.put("Param", pInfo);
			MobclickAgent.onEvent(ZalreNixActivity.mActivity, pKey, Params);
		}
	}

	@Override
	public void traceBegin(String pKey, String pInfo) {
		if (pInfo.equals("")) {
			MobclickAgent.onEventBegin(ZalreNixActivity.mActivity, pKey);
		} else {
			HashMap<String, String> Params = new HashMap<String, String>();
			Params.put("Param", pInfo);
			// The key also serves as the label that identifies this key-value event when it is
			// ended.
			MobclickAgent.onKVEventBegin(ZalreNixActivity.mActivity, pKey, Params, pKey);
			mKeyInfo.add(pKey);
		}
	}

	@Override
	public void traceEnd(String pKey) {
		// A key found in the set is ended as a key-value event and removed, so a later plain trace
		// of that key ends the plain way.
		if (mKeyInfo.contains(pKey)) {
			MobclickAgent.onKVEventEnd(ZalreNixActivity.mActivity, pKey, pKey);
			mKeyInfo.remove(pKey);
		} else {
			MobclickAgent.onEventEnd(ZalreNixActivity.mActivity, pKey);
		}
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(ZalreNixActivity.mActivity);
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(ZalreNixActivity.mActivity);
	}

}

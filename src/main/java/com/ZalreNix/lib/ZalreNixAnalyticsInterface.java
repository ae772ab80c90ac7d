/*
 * Analytics backend contract: sessions, one-off events, timed events keyed by name, and
 * pause/resume hooks.
 */
package com.ZalreNix.lib;

public interface ZalreNixAnalyticsInterface {
	public void startSession(String pApiKey);
	public void endSession();
	public void logForEvent(String pKey, String pInfo);
	public void traceBegin(String pKey, String pInfo);
	public void traceEnd(String pKey);
	public void onResume();
	public void onPause();
}

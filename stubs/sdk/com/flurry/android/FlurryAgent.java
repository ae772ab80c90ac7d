package com.flurry.android;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Flurry's analytics client (its servers can't be had here). It keeps the session with
 * its key and the open timed events, and writes each event it would send to the Android log (tag
 * "Flurry"); an ended timed event is sent with its duration.
 */
public final class FlurryAgent {
	private static final String TAG = "Flurry";
	private static String sApiKey;
	private static final Map<String, Long> sTimedEvents = new HashMap<String, Long>();

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		sApiKey = apiKey;
		Log.i(TAG, "session start " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session end " + sApiKey);
		sApiKey = null;
	}

	public static void logEvent(String eventId) {
		logEvent(eventId, null, false);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		logEvent(eventId, parameters, false);
	}

	public static void logEvent(String eventId, boolean timed) {
		logEvent(eventId, null, timed);
	}

	public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
		if (timed) {
			sTimedEvents.put(eventId, SystemClock.uptimeMillis());
		}
		Log.i(TAG, "event " + eventId + (parameters == null ? "" : " " + parameters) + (timed ? " timed" : ""));
	}

	public static void endTimedEvent(String eventId) {
		Long begin = sTimedEvents.remove(eventId);
		if (begin != null) {
			Log.i(TAG, "event " + eventId + " ended after " + (SystemClock.uptimeMillis() - begin) + " ms");
		}
	}
}

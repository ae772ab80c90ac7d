package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for UMeng's analytics client (its servers can't be had here). It keeps the events that are
 * begun, plain ones by id and key-value ones by id and label with their parameters, and writes each
 * event it would send to the Android log (tag "UMeng"); an ended event is sent with its duration.
 */
public class MobclickAgent {
	private static final String TAG = "UMeng";
	private static final Map<String, Long> sBegun = new HashMap<String, Long>();
	private static final Map<String, Map<String, String>> sBegunParams = new HashMap<String, Map<String, String>>();

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		Log.i(TAG, "event " + eventId + " " + map);
	}

	public static void onEventBegin(Context context, String eventId) {
		sBegun.put(eventId, SystemClock.uptimeMillis());
	}

	public static void onEventEnd(Context context, String eventId) {
		Long begin = sBegun.remove(eventId);
		if (begin != null) {
			Log.i(TAG, "event " + eventId + " duration " + (SystemClock.uptimeMillis() - begin) + " ms");
		}
	}

	public static void onKVEventBegin(Context context, String eventId, Map<String, String> map, String label) {
		String key = eventId + "|" + label;
		sBegun.put(key, SystemClock.uptimeMillis());
		sBegunParams.put(key, map);
	}

	public static void onKVEventEnd(Context context, String eventId, String label) {
		String key = eventId + "|" + label;
		Long begin = sBegun.remove(key);
		Map<String, String> map = sBegunParams.remove(key);
		if (begin != null) {
			Log.i(TAG, "event " + eventId + " " + map + " label " + label
					+ " duration " + (SystemClock.uptimeMillis() - begin) + " ms");
		}
	}

	public static void onResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getSimpleName());
	}
}

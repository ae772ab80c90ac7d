package com.ZalreNix.lib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.shadows.ShadowLog;

/** What the engine and the stand-ins wrote to the Android log, and waiting for a line of it. */
final class Logs {
	private Logs() {
	}

	static List<String> of(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** Runs the main looper until the tag has the line, as the GL thread and the stand-ins answer. */
	static void await(String tag, String line) throws InterruptedException {
		awaitLine(tag, line::equals, line);
	}

	/** Like await, for the first line that starts with the given text; gives that line. */
	static String awaitStart(String tag, String start) throws InterruptedException {
		return awaitLine(tag, line -> line.startsWith(start), start);
	}

	private static String awaitLine(String tag, Predicate<String> wanted, String what) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String line : of(tag)) {
				if (wanted.test(line)) {
					return line;
				}
			}
			Thread.sleep(10);
		}
		fail("no " + tag + " line \"" + what + "\" in " + of(tag));
		return null;
	}
}

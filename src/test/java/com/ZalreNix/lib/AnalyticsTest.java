/*
 * Checks the analytics bridge, which forwards sessions, events and timed traces to a Flurry and a
 * UMeng backend, each writing to its own log. Only the flurry type starts a session, and only the
 * first start counts. UMeng sees the activity's resume from setup and every event, but no session
 * calls.
 */
package com.ZalreNix.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bakumens.ALittleWar.ALittleWar;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	private ActivityController<ALittleWar> mController;

	@Before
	public void start() {
		mController = Robolectric.buildActivity(ALittleWar.class).setup();
	}

	@Test
	public void sessionsStartOncePerTypeAndEnd() {
		ZalreNixActivity.analyticsStartSession("flurry", "KEY1");
		// The second start and the unknown type are ignored, so the session keeps KEY1 and ends
		// with it.
		ZalreNixActivity.analyticsStartSession("flurry", "KEY2");
		ZalreNixActivity.analyticsStartSession("unknown", "KEY3");
		ZalreNixActivity.analyticsEndSession();
		assertEquals(Arrays.asList("session start KEY1", "session end KEY1"), Logs.of("Flurry"));
		// UMeng gets only the resume from setup.
		assertEquals(Collections.singletonList("resume ALittleWar"), Logs.of("UMeng"));
	}

	@Test
	public void eventsReachBothWithTheirParam() {
		ZalreNixActivity.analyticsStartSession("flurry", "KEY");
		// An empty param sends the bare event. A non-empty one is sent to both backends as the map
		// {Param=value}.
		ZalreNixActivity.analyticsLogEvent("win", "");
		ZalreNixActivity.analyticsLogEvent("lose", "level 3");
		assertEquals(Arrays.asList("session start KEY", "event win", "event lose {Param=level 3}"), Logs.of("Flurry"));
		assertEquals(Arrays.asList("resume ALittleWar", "event win", "event lose {Param=level 3}"), Logs.of("UMeng"));
	}

	@Test
	public void tracesAreTimedEventsAndKeyValueEvents() {
		ZalreNixActivity.analyticsStartSession("flurry", "KEY");
		ZalreNixActivity.analyticsTraceBegin("battle", "level 3");
		ZalreNixActivity.analyticsTraceBegin("shop", "");
		// Advancing the clock by 250 ms makes both traces last exactly that long.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		ZalreNixActivity.analyticsTraceEnd("battle");
		ZalreNixActivity.analyticsTraceEnd("shop");
		assertEquals(Arrays.asList("session start KEY", "event battle {Param=level 3} timed", "event shop timed",
				"event battle ended after 250 ms", "event shop ended after 250 ms"), Logs.of("Flurry"));
		// UMeng records nothing at begin and one duration event at end, with the trace name as its
		// label when a param was given.
		assertEquals(Arrays.asList("resume ALittleWar", "event battle {Param=level 3} label battle duration 250 ms",
				"event shop duration 250 ms"), Logs.of("UMeng"));
	}

	@Test
	public void pauseAndResumeReachUMengOnly() {
		ZalreNixActivity.analyticsStartSession("flurry", "KEY");
		// Lifecycle pause and resume are forwarded to UMeng only; the Flurry session log is
		// untouched.
		mController.pause().resume();
		assertEquals(Arrays.asList("resume ALittleWar", "pause ALittleWar", "resume ALittleWar"), Logs.of("UMeng"));
		assertEquals(Collections.singletonList("session start KEY"), Logs.of("Flurry"));
	}
}

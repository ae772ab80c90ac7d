/*
 * Checks how ad banners are loaded, placed, shown and reported to the engine, both through the
 * activity's own banner object and through the static ZalreNixAdBanners calls. The window is fixed
 * at 800 by 480 pixels and the test ad reports 640 by 100, so every expected margin follows from
 * those numbers. The newest banner is found as the first child of the last RelativeLayout added to
 * the content view.
 */
package com.ZalreNix.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bakumens.ALittleWar.ALittleWar;
import com.google.ads.AdView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
	private ALittleWar mActivity;

	@Before
	public void start() {
		// At mdpi one dp is one pixel, so the window is 800 by 480 pixels.
		RuntimeEnvironment.setQualifiers("w800dp-h480dp-mdpi");
		mActivity = Robolectric.buildActivity(ALittleWar.class).setup().get();
	}

	private static void idle() {
		// Tests idle the main looper after a request whose effect they then check, so work posted
		// to it has run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The newest banner: the ad view in the last layout added to the window's content. */
	private AdView banner() {
		ViewGroup content = mActivity.findViewById(android.R.id.content);
		View last = content.getChildAt(content.getChildCount() - 1);
		// Null when the last child is not a RelativeLayout, as when no banner was ever added.
		return last instanceof RelativeLayout ? (AdView) ((RelativeLayout) last).getChildAt(0) : null;
	}

	private static int[] margins(View view) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		return new int[] {params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin};
	}

	@Test
	public void activityBannerLoadsShowsAndReports() throws Exception {
		ZalreNixActivity.loadAdBanner("admob", "PID", "war", 2);
		Logs.await("engine", "ZalreNixActivity.nativeAdDidOkay \"admob\" 640 100");
		// Position 2 centers the 640-pixel banner at the bottom: left and right are (800 - 640) /
		// 2 = 80, and top is 480 - 100 = 380.
		assertArrayEquals(new int[] {80, 380, 80, 0}, margins(banner()));
		ZalreNixActivity.showAdBanner(false);
		idle();
		assertEquals(View.GONE, banner().getVisibility());
		ZalreNixActivity.showAdBanner(true);
		idle();
		assertEquals(View.VISIBLE, banner().getVisibility());

		// An empty publisher id makes the request fail, and the failure reaches the engine with
		// the ad type and the error code.
		ZalreNixActivity.loadAdBanner("admob", "", "war", 2);
		Logs.await("engine", "ZalreNixActivity.nativeAdDidFailed \"admob\" \"AdRequest.ErrorCode.INVALID_REQUEST\"");
	}

	@Test
	public void nothingIsSentWithoutABanner() {
		// With no banner object, loads and shows do nothing: no view is added and no engine call
		// is made.
		mActivity.mAdBanner = null;
		ZalreNixActivity.loadAdBanner("admob", "PID", "war", 2);
		ZalreNixActivity.showAdBanner(true);
		idle();
		assertEquals(null, banner());
		assertEquals(Collections.emptyList(), Logs.of("engine"));
	}

	@Test
	public void activityBannerIsPlacedByPosition() {
		// Rows by position: 0 to 2 are bottom left, right and center. 3 to 5 sit in the vertical
		// middle, with top and bottom (480 - 100) / 2 = 190. 6 to 8 are at the top. 9 has no
		// margins at all.
		int[][] wide = {{0, 380, 160, 0}, {160, 380, 0, 0}, {80, 380, 80, 0}, {0, 190, 160, 190}, {160, 190, 0, 190},
				{80, 190, 80, 190}, {0, 0, 160, 100}, {160, 0, 0, 100}, {80, 0, 80, 100}, {0, 0, 0, 0}};
		ZalreNixAdBannerAdmob admob = (ZalreNixAdBannerAdmob) mActivity.mAdBanner;
		for (int pos = 0; pos < wide.length; pos++) {
			admob.loadAdBanner("PID", "", pos);
			admob.setBannerPos();
			assertArrayEquals("position " + pos, wide[pos], margins(banner()));
		}
		// On a 480-wide screen the banner is wider than the screen, so every position gets left 0,
		// top 0 and right 480 - 640 = -160.
		RuntimeEnvironment.setQualifiers("w480dp-h800dp");
		for (int pos = 0; pos < 9; pos++) {
			admob.loadAdBanner("PID", "", pos);
			admob.setBannerPos();
			assertArrayEquals("narrow position " + pos, new int[] {0, 0, -160, 100}, margins(banner()));
		}
	}

	@Test
	public void staticBannersLoadAtTheirPositionAndShowByType() throws Exception {
		// An unknown type adds no banner.
		ZalreNixAdBanners.loadAdBanner("other", "PID", "", 0);
		assertEquals(null, banner());
		ZalreNixAdBanners.loadAdBanner("admob", "PID", "", 0);
		Logs.await("engine", "ZalreNixAdBanners.nativeAdDidOkay \"admob\" 640 100");
		// Static position 0 spans the bottom with only a top margin of 380, unlike the activity
		// banner's centered placement.
		assertArrayEquals(new int[] {0, 380, 0, 0}, margins(banner()));
		ZalreNixAdBanners.hideAdBanner("admob");
		// Hiding makes the banner INVISIBLE rather than GONE, and showing another type leaves it
		// hidden.
		assertEquals(View.INVISIBLE, banner().getVisibility());
		ZalreNixAdBanners.showAdBanner("other");
		assertEquals(View.INVISIBLE, banner().getVisibility());
		ZalreNixAdBanners.showAdBanner("admob");
		assertEquals(View.VISIBLE, banner().getVisibility());
		// Loading again at position 1 moves the banner to left 80 and top 380.
		ZalreNixAdBanners.loadAdBanner("admob", "PID", "", 1);
		idle();
		assertArrayEquals(new int[] {80, 380, 0, 0}, margins(banner()));

		ZalreNixAdBanners.loadAdBanner("admob", "", "", 0);
		Logs.await("engine", "ZalreNixAdBanners.nativeAdDidFailed \"admob\" \"AdRequest.ErrorCode.INVALID_REQUEST\"");
	}
}

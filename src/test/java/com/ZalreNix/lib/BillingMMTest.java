/*
 * Checks the MM payment backend reached through ZalreNixActivity's static billing calls:
 * initialization, the one-time activation report to SoulGame, and purchases with their progress
 * dialog and engine result. It also checks activity results and shutdown. Billing calls made
 * before a backend exists must have no effect. The activation flag ends up stored as "true" under
 * "active" in the soulpay_info preferences.
 */
package com.ZalreNix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import com.bakumens.ALittleWar.ALittleWar;

import java.util.Arrays;
import java.util.Collections;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingMMTest {
	private ActivityController<ALittleWar> mController;

	@Before
	public void start() {
		mController = Robolectric.buildActivity(ALittleWar.class).setup();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void initGoesToMMAndReportsTheActivationOncePerInstall() {
		// Type 4 as the first initialization creates no billing object, and the later product,
		// query and purchase calls reach nothing.
		ZalreNixActivity.initPayTerm(4, "APP0", "KEY0", "G1", "", "", false);
		ZalreNixActivity.addProduct("gold", "Gold", "100 gold", "6.00", 6f);
		ZalreNixActivity.queryProducts("gold");
		ZalreNixActivity.tryPurchase("gold", "p0");
		idle();
		assertNull(mController.get().getBillingObject());
		assertEquals(Collections.emptyList(), Logs.of("MM"));

		// Every init here reaches MM, including the later type 4 with its own keys. The activation
		// is reported once: the first call has no game id, and calls three and four do not report
		// it again.
		ZalreNixActivity.initPayTerm(2, "APP", "KEY", "", "", "", false);
		ZalreNixActivity.initPayTerm(2, "APP", "KEY", "G1", "", "", false);
		ZalreNixActivity.initPayTerm(2, "APP", "KEY", "G1", "", "", false);
		ZalreNixActivity.initPayTerm(4, "APP4", "KEY4", "G1", "", "", false);
		idle();
		assertEquals(Arrays.asList("init APP KEY: init ok", "init APP KEY: init ok", "init APP KEY: init ok",
				"init APP4 KEY4: init ok"), Logs.of("MM"));
		assertEquals(Collections.singletonList("active game=G1 version=1.2"), Logs.of("SoulGame"));
		assertEquals("true", mController.get().getSharedPreferences("soulpay_info", Context.MODE_PRIVATE).getString("active", ""));
	}

	@Test
	public void purchasesReachTheEngineAndSoulGame() throws Exception {
		ZalreNixActivity.initPayTerm(2, "APP", "KEY", "G1", "", "", false);
		// The 6.5 price is reported to SoulGame as 6.
		ZalreNixActivity.addProduct("gold", "Gold", "100 gold", "6.00", 6.5f);
		// Only the order after payNextOrder is paid; the one after it fails.
		SMSPurchase.payNextOrder();
		ZalreNixActivity.tryPurchase("gold", "p1");
		// The engine gets 2, then 0 for a paid order, then two empty strings.
		Logs.await("engine", "ZalreNixActivity.nativeSetPurchaseResult 2 0 \"\" \"\"");
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		// The progress dialog shown during the purchase is dismissed once the result arrives.
		assertTrue(shadowOf(progress).hasBeenDismissed());
		assertEquals(Arrays.asList("active game=G1 version=1.2", "suc gold 6 game=G1 version=1.2"), Logs.of("SoulGame"));

		ZalreNixActivity.tryPurchase("gold", "p2");
		// A failed order gives code 1 and a message ending in the MM reason.
		Logs.await("engine", "ZalreNixActivity.nativeSetPurchaseResult 2 1 \"订购结果：order not paid\" \"\"");
		assertFalse(progress.isShowing());
		// Index 0 of the MM log is the init line, so the two order lines are at 1 and 2.
		assertEquals(Arrays.asList("order gold p1: order ok", "order gold p2: order not paid"), Logs.of("MM").subList(1, 3));
	}

	@Test
	public void activityResultsGoToTheBillingObjectThenSuper() {
		ZalreNixActivity.initPayTerm(2, "APP", "KEY", "", "", "", false);
		idle();
		// A request code the billing object does not handle passes on without its handled log
		// line.
		mController.get().onActivityResult(10101, 0, null);
		assertFalse(Logs.of("ccLOG").contains("onActivityResult handled by BillingObject."));
		// The full shutdown runs with an MM backend in place and must not throw.
		mController.pause().stop().destroy();
	}
}

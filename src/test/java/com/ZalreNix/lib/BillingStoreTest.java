/*
 * Checks two backends. The store backend's product query and purchase flow go through IabHelper,
 * which is preloaded here with sold products and answers. The Alipay backend signs orders with the
 * merchant key and holds them until the Alipay app is installed. Results reach the engine as
 * nativeSetPurchaseResult lines: 1 for the store or 3 for Alipay, then a code (0 paid, 1 failed, 2
 * cancelled), then two strings.
 */
package com.ZalreNix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.ZalreNix.lib.AliPay.MobileSecurePayer;
import com.ZalreNix.lib.iabv3.IabHelper;
import com.bakumens.ALittleWar.ALittleWar;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingStoreTest {
	private static final String RESULT = "ZalreNixActivity.nativeSetPurchaseResult ";
	private ActivityController<ALittleWar> mController;
	private ALittleWar mActivity;

	@Before
	public void start() {
		mController = Robolectric.buildActivity(ALittleWar.class).setup();
		mActivity = mController.get();
	}

	@Test
	public void storeQuerySendsTheSoldProducts() throws Exception {
		ZalreNixActivity.initPayTerm(ZalreNixConstants.BILLING_STORE, "PUBLIC", "", "", "", "", false);
		// Only a and c are sold; b is only registered locally and must not come back from the
		// query.
		IabHelper.sell("a", "Sword", "A sharp sword", "$0.99");
		IabHelper.sell("c", "Shield", "A round shield", "$1.99");
		ZalreNixActivity.addProduct("b", "Bow", "A long bow", "$2.99", 2.99f);
		ZalreNixActivity.queryProducts("a;b;c");
		Logs.await("engine", "ZalreNixActivity.nativeAddProduct 1 \"a\" \"Sword\" \"A sharp sword\" \"$0.99\" 0");
		Logs.await("engine", "ZalreNixActivity.nativeAddProduct 1 \"c\" \"Shield\" \"A round shield\" \"$1.99\" 0");
		// Exactly the two sold products are reported, each with 1 in front and 0 at the end.
		assertEquals(2, Logs.of("engine").size());
	}

	private String buy(int answer, String payload) throws Exception {
		// The purchase completes only when the activity result with RC_REQUEST is passed back,
		// after the main looper has run the launch.
		IabHelper.answerNext(answer);
		ZalreNixActivity.tryPurchase("a", payload);
		shadowOf(Looper.getMainLooper()).idle();
		mActivity.onActivityResult(ZalreNixBillingV3.RC_REQUEST, Activity.RESULT_OK, null);
		String result = Logs.awaitStart("engine", RESULT);
		// Clearing after reading keeps each purchase's result line the first one the next buy
		// finds.
		ShadowLog.clear();
		return result;
	}

	@Test
	public void storePurchaseAnswersReachTheEngine() throws Exception {
		ZalreNixActivity.initPayTerm(ZalreNixConstants.BILLING_STORE, "PUBLIC", "", "", "", "", false);
		String paid = buy(0, "p1");
		// A paid order sends the purchase JSON, with the product id and the payload given to
		// tryPurchase.
		assertTrue(paid, paid.startsWith(RESULT + "1 0 \"{") && paid.contains("\"productId\":\"a\"") && paid.contains("\"developerPayload\":\"p1\""));
		assertEquals(RESULT + "1 2 \"User Canceled\" \"\"", buy(IabHelper.IABHELPER_USER_CANCELLED, "p2"));
		// Answer 7 is also delivered as code 0 with the purchase JSON.
		String owned = buy(7, "p3");
		assertTrue(owned, owned.startsWith(RESULT + "1 0 \"{") && owned.contains("\"developerPayload\":\"p3\""));
		// Answer 6 gives code 1 with the response number in the message.
		assertEquals(RESULT + "1 1 \"Error response: 6\" \"\"", buy(6, "p4"));
	}

	private static String base64(byte[] key) {
		return Base64.encodeToString(key, Base64.NO_WRAP);
	}

	@Test
	public void aliPayOrdersAreSignedAndPaidWhenTheAppIsThere() throws Exception {
		// The test makes two 1024-bit RSA pairs. The backend gets the merchant's private key and
		// Alipay's public key, and replies are signed with Alipay's private key.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair merchant = generator.generateKeyPair();
		KeyPair alipay = generator.generateKeyPair();
		// Arguments: notify URL, partner P1, seller S1, then the merchant's private key and
		// Alipay's public key in Base64.
		ZalreNixActivity.initPayTerm(ZalreNixConstants.BILLING_ALIPAY, "http://example.com/notify", "P1", "S1",
				base64(merchant.getPrivate().getEncoded()), base64(alipay.getPublic().getEncoded()), false);
		ZalreNixActivity.addProduct("gold", "Gold", "100 gold", "6.00", 6f);
		MobileSecurePayer.payNext(base64(alipay.getPrivate().getEncoded()));
		ZalreNixActivity.tryPurchase("gold", "");
		shadowOf(Looper.getMainLooper()).idle();
		// Without the Alipay app installed, no order is sent.
		assertEquals(0, Logs.of("Alipay").size());

		PackageInfo app = new PackageInfo();
		app.packageName = "com.alipay.android.app";
		shadowOf(mActivity.getPackageManager()).installPackage(app);
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.alipay.android.app"));
		// Announcing the installed app lets the held purchase go on, and it ends paid.
		mActivity.sendBroadcast(added);
		assertEquals(RESULT + "3 0 \"\" \"\"", Logs.awaitStart("engine", RESULT));

		String order = Logs.of("Alipay").get(0).substring("pay ".length());
		String content = order.substring(0, order.indexOf("&sign="));
		assertEquals("partner=\"P1\"&seller=\"S1\"", content.substring(0, content.indexOf("&out_trade_no")));
		assertTrue(content, content.endsWith("&subject=\"Gold\"&body=\"100 gold\"&total_fee=\"6.00\"&notify_url=\"http://example.com/notify\""));
		// The sign value is URL-encoded Base64 between &sign=" and "&sign_type; the 7 skips the
		// seven characters of &sign=".
		String sign = URLDecoder.decode(order.substring(order.indexOf("&sign=\"") + 7, order.indexOf("\"&sign_type")), "UTF-8");
		Signature check = Signature.getInstance("SHA1WithRSA");
		check.initVerify(merchant.getPublic());
		check.update(content.getBytes(StandardCharsets.UTF_8));
		// The signature covers exactly the text before &sign, as SHA1 with RSA under the merchant
		// key.
		assertTrue(check.verify(Base64.decode(sign, Base64.DEFAULT)));

		ShadowLog.clear();
		ZalreNixActivity.tryPurchase("gold", "");
		// With no reply prepared, the purchase fails with code 1 and the reply status as the
		// message.
		assertEquals(RESULT + "3 1 \"6001\" \"\"", Logs.awaitStart("engine", RESULT));
		ShadowLog.clear();
		MobileSecurePayer.payNext(base64(merchant.getPrivate().getEncoded()));
		ZalreNixActivity.tryPurchase("gold", "");
		// A reply signed with the merchant key instead of Alipay's gives code 1.
		assertEquals(RESULT + "3 1 \"9000\" \"\"", Logs.awaitStart("engine", RESULT));

		mController.pause().stop().destroy();
		// After destroy, the package broadcast starts no further order, so the single Alipay line
		// is the last purchase's.
		mActivity.getApplication().sendBroadcast(added);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, Logs.of("Alipay").size());
	}
}

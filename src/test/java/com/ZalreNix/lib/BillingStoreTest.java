package com.ZalreNix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingStoreTest {
	private static final String RESULT = "ZalreNixActivity.nativeSetPurchaseResult 0 ";
	private ALittleWar mActivity;

	@Before
	public void start() {
		mActivity = Robolectric.buildActivity(ALittleWar.class).setup().get();
	}

	@Test
	public void storeQuerySendsTheSoldProducts() throws Exception {
		ZalreNixBillingV3 store = new ZalreNixBillingV3();
		store.initPayment("PUBLIC", "", "", "", "", false);
		IabHelper.sell("a", "Sword", "A sharp sword", "$0.99");
		IabHelper.sell("c", "Shield", "A round shield", "$1.99");
		store.queryProducts("a;b;c");
		Logs.await("engine", "ZalreNixActivity.nativeAddProduct 0 \"a\" \"Sword\" \"A sharp sword\" \"$0.99\" 0");
		Logs.await("engine", "ZalreNixActivity.nativeAddProduct 0 \"c\" \"Shield\" \"A round shield\" \"$1.99\" 0");
		assertEquals(2, Logs.of("engine").size());
	}

	private static String buy(ZalreNixBillingV3 store, int answer, String payload) throws Exception {
		IabHelper.answerNext(answer);
		store.tryPurchase("a", payload);
		assertFalse(store.handleActivityResult(1, Activity.RESULT_OK, null));
		assertTrue(store.handleActivityResult(ZalreNixBillingV3.RC_REQUEST, Activity.RESULT_OK, null));
		assertFalse(store.handleActivityResult(ZalreNixBillingV3.RC_REQUEST, Activity.RESULT_OK, null));
		String result = Logs.awaitStart("engine", RESULT);
		ShadowLog.clear();
		return result;
	}

	@Test
	public void storePurchaseAnswersReachTheEngine() throws Exception {
		ZalreNixBillingV3 store = new ZalreNixBillingV3();
		store.initPayment("PUBLIC", "", "", "", "", false);
		String paid = buy(store, 0, "p1");
		assertTrue(paid, paid.startsWith(RESULT + "0 \"{") && paid.contains("\"productId\":\"a\"") && paid.contains("\"developerPayload\":\"p1\""));
		assertEquals(RESULT + "2 \"User Canceled\" \"\"", buy(store, IabHelper.IABHELPER_USER_CANCELLED, "p2"));
		String owned = buy(store, 7, "p3");
		assertTrue(owned, owned.startsWith(RESULT + "0 \"{") && owned.contains("\"developerPayload\":\"p3\""));
		assertEquals(RESULT + "1 \"Error response: 6\" \"\"", buy(store, 6, "p4"));
	}

	private static String base64(byte[] key) {
		return Base64.encodeToString(key, Base64.NO_WRAP);
	}

	@Test
	public void aliPayOrdersAreSignedAndPaidWhenTheAppIsThere() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair merchant = generator.generateKeyPair();
		KeyPair alipay = generator.generateKeyPair();
		ZalreNixBillingAliPay aliPay = new ZalreNixBillingAliPay();
		aliPay.initPayment("http://example.com/notify", "P1", "S1", base64(merchant.getPrivate().getEncoded()),
				base64(alipay.getPublic().getEncoded()), false);
		aliPay.addProduct("gold", "Gold", "100 gold", "6.00", 6f);
		MobileSecurePayer.payNext(base64(alipay.getPrivate().getEncoded()));
		aliPay.tryPurchase("gold", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, Logs.of("Alipay").size());

		PackageInfo app = new PackageInfo();
		app.packageName = "com.alipay.android.app";
		shadowOf(mActivity.getPackageManager()).installPackage(app);
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.alipay.android.app"));
		mActivity.sendBroadcast(added);
		assertEquals(RESULT + "0 \"\" \"\"", Logs.awaitStart("engine", RESULT));

		String order = Logs.of("Alipay").get(0).substring("pay ".length());
		String content = order.substring(0, order.indexOf("&sign="));
		assertEquals("partner=\"P1\"&seller=\"S1\"", content.substring(0, content.indexOf("&out_trade_no")));
		assertTrue(content, content.endsWith("&subject=\"Gold\"&body=\"100 gold\"&total_fee=\"6.00\"&notify_url=\"http://example.com/notify\""));
		String sign = URLDecoder.decode(order.substring(order.indexOf("&sign=\"") + 7, order.indexOf("\"&sign_type")), "UTF-8");
		Signature check = Signature.getInstance("SHA1WithRSA");
		check.initVerify(merchant.getPublic());
		check.update(content.getBytes(StandardCharsets.UTF_8));
		assertTrue(check.verify(Base64.decode(sign, Base64.DEFAULT)));

		ShadowLog.clear();
		aliPay.tryPurchase("gold", "");
		assertEquals(RESULT + "1 \"6001\" \"\"", Logs.awaitStart("engine", RESULT));
		ShadowLog.clear();
		MobileSecurePayer.payNext(base64(merchant.getPrivate().getEncoded()));
		aliPay.tryPurchase("gold", "");
		assertEquals(RESULT + "1 \"9000\" \"\"", Logs.awaitStart("engine", RESULT));

		aliPay.destroyPayment();
		mActivity.sendBroadcast(added);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, Logs.of("Alipay").size());
	}
}

/*
 * Checks four SMS payment backends, Telecom, Unicom, WiYun and SkyMobi, each built directly and
 * driven through the billing interface. Each test sets the next answer of that backend's SDK, buys
 * gold and compares the engine result with the SoulGame reports. A paid order reports suc and a
 * failed one reports fail to SoulGame, a cancel reports nothing, and the price is reported in
 * whole units, 6.5 as 6.
 */
package com.ZalreNix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bakumens.ALittleWar.ALittleWar;
import com.skymobi.pay.sdk.SkyPayServer;
import com.wiyun.game.WiGame;

import java.util.Arrays;
import java.util.Collections;

import cn.game189.sms.SMS;

import com.multimode_billing_sms.ui.MultiModePay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingSmsTest {
	/**
	 * The prefix includes the first number, which these backends send as 0; buy strips it to keep
	 * the code and the two strings.
	 */
	private static final String RESULT = "ZalreNixActivity.nativeSetPurchaseResult 0 ";
	private static final String ACTIVE = "active game=G1 version=1.2";

	@Before
	public void start() {
		Robolectric.buildActivity(ALittleWar.class).setup();
	}

	/** Buys gold and gives what the engine got, and the SoulGame reports since the last purchase. */
	private static String buy(ZalreNixBillingInterface backend) throws Exception {
		// Clearing first leaves only this purchase's reports in the SoulGame list.
		ShadowLog.clear();
		backend.tryPurchase("gold", "");
		// For example a paid order gives 0 "" "" [suc gold 6 game=G1 version=1.2].
		return Logs.awaitStart("engine", RESULT).substring(RESULT.length()) + " " + Logs.of("SoulGame");
	}

	@Test
	public void telecomAsksWithTheTipAndReportsEachAnswer() throws Exception {
		ZalreNixBillingSoulPayTelecom telecom = new ZalreNixBillingSoulPayTelecom();
		telecom.initPayment("G1", "", "", "", "", false);
		// A second init does not report the activation again.
		telecom.initPayment("G1", "", "", "", "", false);
		assertEquals(Collections.singletonList(ACTIVE), Logs.of("SoulGame"));
		telecom.addProduct("gold", "Gold", "100 gold", "6.50", 6.5f);
		SMS.answerNext(SMS.OK);
		assertEquals("0 \"\" \"\" [suc gold 6 game=G1 version=1.2]", buy(telecom));
		// The fee prompt carries the product title and the price as 6.
		assertEquals("fee gold gold: 您正在购买 Gold ,点击确定将会发送一条6元短信,不含信息费.", Logs.of("SMS").get(0));
		// With no answer set, the next purchase fails with code 1 and reports fail.
		assertEquals("1 \"计费失败!计费点:[gold] 错误码:102\" \"\" [fail gold 6 game=G1 version=1.2]", buy(telecom));
		SMS.answerNext(SMS.CANCEL);
		// A cancel gives code 2 and sends no report.
		assertEquals("2 \"用户点击取消!计费点:[gold] 错误码:103\" \"\" []", buy(telecom));
		telecom.destroyPayment();
		// destroyPayment adds the SDK's exit line after the fee line.
		assertEquals("game exit", Logs.of("SMS").get(1));
	}

	@Test
	public void unicomReportsEachCodeAndDismissesTheProgress() throws Exception {
		ZalreNixBillingSoulPayUnicom unicom = new ZalreNixBillingSoulPayUnicom();
		unicom.initPayment("G1", "", "", "", "", false);
		unicom.initPayment("G1", "", "", "", "", false);
		assertEquals(Collections.singletonList(ACTIVE), Logs.of("SoulGame"));
		unicom.addProduct("gold", "Gold", "100 gold", "6.50", 6.5f);
		MultiModePay.answerNext(1);
		assertEquals("0 \"paid\" \"\" [suc gold 6 game=G1 version=1.2]", buy(unicom));
		// The request carries the product id, the title, the price 6, the app name, a provider
		// name and a fixed number.
		assertEquals("sms gold Gold 6 ALittleWar 样例数码工作室 000000000000", Logs.of("MultiModePay").get(0));
		// The progress dialog is closed once the answer arrives.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Answers: 1 is paid, none gives not paid, 3 gives not sent, and each failure has code 1;
		// 4 is a cancel with code 2.
		assertEquals("1 \"not paid\" \"\" [fail gold 6 game=G1 version=1.2]", buy(unicom));
		MultiModePay.answerNext(3);
		assertEquals("1 \"not sent\" \"\" [fail gold 6 game=G1 version=1.2]", buy(unicom));
		MultiModePay.answerNext(4);
		assertEquals("2 \"用户点击取消!计费点:[gold] 错误码:cancelled\" \"\" []", buy(unicom));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void wiYunInitializesAtTheFirstPurchase() throws Exception {
		ZalreNixBillingSoulPayWiYun wiYun = new ZalreNixBillingSoulPayWiYun();
		// Init only keeps the keys: WiGame is initialized, and the activation reported, at the
		// first purchase.
		wiYun.initPayment("APPKEY", "SECRET", "G1", "", "", false);
		assertEquals(Collections.emptyList(), Logs.of("WiGame"));
		wiYun.addProduct("gold", "Gold", "100 gold", "6.00", 6f);
		WiGame.payNext();
		assertEquals("0 \"\" \"\" [" + ACTIVE + ", suc gold 6 game=G1 version=1.2]", buy(wiYun));
		assertEquals(Arrays.asList("init APPKEY SECRET 1.2", "buy gold"), Logs.of("WiGame"));
		assertEquals("1 \"onBuyProductFailed\" \"\" [fail gold 6 game=G1 version=1.2]", buy(wiYun));
		// The second purchase buys without initializing again.
		assertEquals(Collections.singletonList("buy gold"), Logs.of("WiGame"));
	}

	@Test
	public void skyMobiPaysASignedOrderInFen() throws Exception {
		ZalreNixBillingSoulPaySkyMobi skyMobi = new ZalreNixBillingSoulPaySkyMobi();
		// The order carries merchant M1 and app A1; G1 is the game id in the reports.
		skyMobi.initPayment("M1", "PASS", "A1", "G1", "", false);
		assertEquals(Collections.singletonList(ACTIVE), Logs.of("SoulGame"));
		skyMobi.addProduct("gold", "Gold", "100 gold", "6.50", 6.5f);
		SkyPayServer.payNext();
		assertEquals("0 \"\" \"\" [suc gold 6 game=G1 version=1.2]", buy(skyMobi));
		String order = Logs.of("skymobi").get(0);
		assertEquals("pay payMethod=sms&systemId=300024&merchantId=M1&appId=A1", order.substring(0, order.indexOf("&notifyAddress")));
		// The price goes in fen: 6.5 is truncated to 6 and multiplied by 100, giving 600.
		assertEquals("&price=600&", order.substring(order.indexOf("&price="), order.indexOf("orderId")));
		assertEquals("&orderDesc=您正在购买 Gold ,点击确定将会发送一条6元短信,不含信息费.", order.substring(order.indexOf("&orderDesc")));
		// Without payNext the next order fails, with the SDK's reason code in the message.
		assertEquals("1 \"付费失败！原因：501\" \"\" [fail gold 6 game=G1 version=1.2]", buy(skyMobi));
	}
}

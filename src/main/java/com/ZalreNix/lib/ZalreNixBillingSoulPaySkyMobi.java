/*
 * Connects the billing interface to SkyPayServer. initPayment initializes the server with a
 * PayHandler and stores the merchant id, merchant password, app id and soul game id from the first
 * four extras. It also does the one-time SoulGameCount activation. tryPurchase remembers the SKU
 * in mPurchasedSku, builds a signed order from the product's price, adds fixed payment fields and
 * a description, and starts the pay activity. The result arrives as message 1000 on PayHandler.
 * There its key=value string is parsed, mapped to billingSetPurchaseResult, and mapped to the
 * SoulGameCount success or failure calls. mPurchasedSku is the only link between an order and its
 * result, so a second purchase started before the first result arrives replaces the SKU that
 * result is credited to.
 */
package com.ZalreNix.lib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.skymobi.pay.sdk.SkyPayServer;
import com.skymobi.pay.sdk.SkyPaySignerInfo;
import com.soul.game.SoulGameCount;

import java.util.HashMap;
import java.util.Map;

public class ZalreNixBillingSoulPaySkyMobi implements ZalreNixBillingInterface
{
	/**
	 * Keyed by product id. tryPurchase and the result callbacks read price and title from here, so
	 * each SKU must be added before it is bought.
	 */
	private HashMap<String, Product> mProductsInfo = new HashMap<String, Product>();
	
	private String mAppId;
	private String mSoulGameId;
	private String mMerchantId;
	private String mMerchantPasswd;
			
	public static final String ORDER_INFO_PAY_METHOD = "payMethod";
	public static final String ORDER_INFO_SYSTEM_ID = "systemId";
	public static final String ORDER_INFO_CHANNEL_ID = "channelId";
	public static final String ORDER_INFO_ORDER_DESC = "orderDesc";
	public static final String ORDER_INFO_PRODUCT_NAME = "productName";
	public static final String ORDER_INFO_CARD_TYPE_INDEX = "cardTypeIndex";
	public static final String ORDER_INFO_SKY_ID = "skyId";
	public static final String ORDER_INFO_PORTAL_ID = "portalId";
	public static final String ORDER_INFO_TOKEN = "token";

	/**
	 * Keys read from the result string that PayHandler parses.
	 */
	public static final String STRING_PAY_PRICE = "pay_price";
	public static final String STRING_PAY_STATUS = "pay_status";
	public static final String STRING_CHARGE_STATUS = "3rdpay_status";
	public static final String STRING_ERROR_CODE = "error_code";
	public static final String STRING_MSG_CODE = "msg_code";
	
	private PayHandler mPayHandler = null;
	/**
	 * Set only in initPayment, and tryPurchase dereferences it, so initPayment must come first.
	 */
	private SkyPayServer mSkyPayServer = null;

	@Override
	public void initPayment(String extra1, String extra2, String extra3, String extra4, String extra5, boolean pSandBox) 
	{
		mPayHandler = new PayHandler();
		mSkyPayServer = SkyPayServer.getInstance();
		// The return value is only logged, and setup continues whatever it is. Values other than
		// 0, 1 and -1 are not logged at all.
		int initRet = mSkyPayServer.init(mPayHandler);
		if (initRet == 0) 
		{
			Log.i("skymobipay", "斯凯付费实例初始化成功!");
		}
		
		else if (1 == initRet) 
		{
			Log.i("skymobipay", "初始化失败！服务正处于付费状态！");
		}
		
		else if (-1 == initRet) 
		{
			Log.i("skymobipay", "初始化失败！传入参数为空！");
		}
		
		// Unlike the other billing classes, the soul game id comes from the fourth extra here.
		mMerchantId = extra1;
		mMerchantPasswd = extra2;
		mAppId = extra3;
		mSoulGameId = extra4;
		
		//soulpay
		if (!mSoulGameId.equals(""))
		{
			// Same once-per-install flag file and key as the other billing classes.
			SharedPreferences sp = ZalreNixActivity.mActivity.getSharedPreferences("soulpay_info", Context.MODE_PRIVATE);
			if (sp.getString("active", "").equals(""))
			{
				SoulGameCount sg = new SoulGameCount(ZalreNixActivity.mActivity, mSoulGameId, ZalreNixActivity.getAppVersion());
				sg.active();// 激活
		        SharedPreferences.Editor editor = sp.edit();
		        editor.putString("active", "true");
		        editor.commit();  
				Log.d("ccLOG", "SoulGame [" + mSoulGameId + "] actived.");
			}
		}
	}

	@Override
	public void destroyPayment() 
	{
	}

	@Override
	public void queryProducts(String pProducts) 
	{
	}

	@Override
	public void addProduct(String pProductId, String pTitle, String pDesc, String pPriceStr, float pPrice) 
	{
		Product pProduct = new Product(pProductId, pTitle, pDesc, pPriceStr, pPrice);
		mProductsInfo.put(pProductId, pProduct);
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) 
	{
		return false;
	}

	@Override
	public void tryPurchase(String pSku, String pPayload) 
	{
        Log.d("ccLOG", "Launching purchase flow for " + pSku);
        // Kept so PayHandler can credit the asynchronous result to this SKU.
        mPurchasedSku = pSku;
        
        Product pProduct = mProductsInfo.get(pSku);

		SkyPaySignerInfo skyPaySignerInfo = new SkyPaySignerInfo();
		skyPaySignerInfo.setMerchantId(mMerchantId);
		skyPaySignerInfo.setMerchantPasswd(mMerchantPasswd);
		skyPaySignerInfo.setAppId(mAppId);
		String notifyAddress = "";
		skyPaySignerInfo.setNotifyAddress(notifyAddress);
		skyPaySignerInfo.setAppName(ZalreNixActivity.getAppTitle());
		skyPaySignerInfo.setAppVersion(ZalreNixActivity.getAppVersion());
		String payType = "1";
		skyPaySignerInfo.setPayType(payType);
		// The cast binds before the multiply, so the price is truncated to whole yuan first.
		// Example: 6.0 becomes "600" and 4.5 becomes "400".
		skyPaySignerInfo.setPrice(String.valueOf((int)pProduct.mPrice * 100));//RMB->fen
		// Milliseconds since boot serve as the order id, so ids can repeat after a reboot.
		skyPaySignerInfo.setOrderId(String.valueOf(SystemClock.elapsedRealtime()));
		String reserved1 = "1";
		String reserved2 = "2";
		String reserved3 = "1|=2/3";
		skyPaySignerInfo.setReserved1(reserved1, false);
		skyPaySignerInfo.setReserved2(reserved2, false);
		skyPaySignerInfo.setReserved3(reserved3, true);

		String signOrderInfo = mSkyPayServer.getSignOrderString(skyPaySignerInfo);

		Log.i("skymobipay", "signOrderInfo:" + signOrderInfo);

		// The fixed fields go before the signed fields, and the description goes last. The amount
		// in the description uses the same truncated whole-yuan value as the price.
		String sOrderInfo = "payMethod=sms&systemId=300024&" + signOrderInfo;
		String orderDesc = "您正在购买 " + pProduct.mTitle + " ,点击确定将会发送一条" + String.valueOf((int)pProduct.mPrice) + "元短信,不含信息费.";
		sOrderInfo += "&orderDesc=" + orderDesc;

		// The return code is only logged. The payment outcome comes later as a message to
		// mPayHandler.
		int payRet = mSkyPayServer.startActivityAndPay(ZalreNixActivity.mActivity, sOrderInfo);

		Log.i("skymobipay", "payRet:" + payRet);   

		if (payRet == 0) {
			Log.i("skymobipay", "斯凯付费接口调用成功!");
		} else if (2 == payRet) {
			Log.i("skymobipay", "未初始化!");
		} else if (-1 == payRet) {
			Log.i("skymobipay", "传入参数有误!");
		} else if (1 == payRet) {
			Log.i("skymobipay", "服务正处于付费状态!");
		}
	}

	private String mPurchasedSku;
	private class PayHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only message 1000 is handled. Any other what value is ignored.
			if (msg.what == 1000) {
				String retInfo = (String) msg.obj;
				
				int payStatus = -1;
				int msg_code = -1;
				int payPrice = -1;
				int errcrCode = 0;
				
				// 返回信息格式为 key=value&key=value...
				Map<String, String> map = new HashMap<String, String>();
				// Splitting on both separators gives alternating keys and values. Example:
				// "msg_code=100&pay_status=102&pay_price=600" gives
				// [msg_code,100,pay_status,102,pay_price,600], which becomes three map entries. A
				// value that is empty or contains '=' or '&' shifts the pairing.
				String[] keyValues = retInfo.split("&|=");
				for (int i = 0; i < keyValues.length; i+=2) 
				{
					map.put(keyValues[i], keyValues[i + 1]);
				}
				
				// For any msg_code other than 100, no purchase result is reported.
				msg_code = Integer.parseInt(map.get(STRING_MSG_CODE));
				if (msg_code == 100) 
				{
					if (map.get(STRING_PAY_STATUS) != null) 
					{
						// In this branch pay_price must also be present, because it is parsed
						// unconditionally.
						payStatus = Integer.parseInt(map.get(STRING_PAY_STATUS));
						payPrice = Integer.parseInt(map.get(STRING_PAY_PRICE));
						if (map.get(STRING_ERROR_CODE) != null) 
						{
							errcrCode = Integer.parseInt(map.get(STRING_ERROR_CODE));
						}
					} 
					else if (map.get(STRING_CHARGE_STATUS)!=null)
					{
						Integer.parseInt(map.get(STRING_CHARGE_STATUS));
						Integer.parseInt( map.get(STRING_PAY_PRICE) );
					}
					
					// Success needs status 102 with a positive price. Status 101 is a failure that
					// carries the error code, so "pay_status=101&error_code=5" reports
					// "付费失败！原因：5". Any other status reports nothing.
					if (payStatus == 102 && payPrice > 0)
					{
						// 付费成功
						onPurchaseOkay(mPurchasedSku);
						ZalreNixActivity.billingSetPurchaseResult(0, "", "");
						return;
					} 
					else if (payStatus == 101)
					{
						onPurchaseFailed(mPurchasedSku);
						ZalreNixActivity.billingSetPurchaseResult(1, "付费失败！原因：" + errcrCode, "");
						return;
					}
				}
				else
				{
					Integer.parseInt(map.get(STRING_ERROR_CODE));
					return;
				}

			}
		}
	}

	/**
	 * Reports the product's price truncated to an int, for example 4.9 as 4.
	 */
	public void onPurchaseOkay(String itemCode)
	{
		//soulgame purchase okay
		if (!mSoulGameId.equals(""))
		{
			Product pProduct = mProductsInfo.get(itemCode);
			SoulGameCount sg = new SoulGameCount(ZalreNixActivity.mActivity, mSoulGameId, ZalreNixActivity.getAppVersion());
			sg.suc(itemCode, (int)pProduct.mPrice);

			Log.d("ccLOG", "onBuyOkay " + itemCode + " " + pProduct.mPriceStr);
		}
	}

	/**
	 * Mirrors onPurchaseOkay but calls fail(). PayHandler calls it only for pay status 101.
	 */
	public void onPurchaseFailed(String itemCode)
	{
		//soulgame purchase failed
		if (!mSoulGameId.equals(""))
		{
			Product pProduct = mProductsInfo.get(itemCode);
			SoulGameCount sg = new SoulGameCount(ZalreNixActivity.mActivity, mSoulGameId, ZalreNixActivity.getAppVersion());
			sg.fail(itemCode, (int)pProduct.mPrice);
			
			Log.d("ccLOG", "onBuyFailed " + itemCode + " " + pProduct.mPriceStr);
		}
	}
}

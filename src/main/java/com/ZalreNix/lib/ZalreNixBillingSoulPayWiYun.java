/*
 * Bills purchases through the WiGame SDK and reports success as 0 or failure as 1 to
 * ZalreNixActivity. initPayment only stores the keys. The first tryPurchase initializes the SDK
 * and sends the one-time SoulGameCount activation, and every tryPurchase then calls WiGame.buy
 * with mWiPayClient as the result callback. That callback logs a SoulGameCount success or failure
 * event, priced from the map that addProduct fills.
 */
package com.ZalreNix.lib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.soul.game.SoulGameCount;
import com.wiyun.game.WiGame;
import com.wiyun.game.WiGamePaymentCallback;

import java.util.HashMap;

public class ZalreNixBillingSoulPayWiYun implements ZalreNixBillingInterface
{
	private String mAppKey;
    private String mSecretKey;
    private String mSoulGameId;
    private HashMap<String, Product> mProductsInfo = new HashMap<String, Product>();
    /**
     * Set by the first tryPurchase so WiGame.init and the activation check run once per instance.
     */
    private boolean mInitialized = false;
    /**
     * There is no cancel path here, so this backend never reports code 2.
     */
    private WiGamePaymentCallback mWiPayClient = new WiGamePaymentCallback()
    {
    	@Override
        public void onBuyProductOK(String itemCode)
        {
    		onPurchaseOkay(itemCode);
    		ZalreNixActivity.billingSetPurchaseResult(0, "", "");
        }

    	@Override
	    public void onBuyProductFailed(String itemCode)
    	{
    		onPurchaseFailed(itemCode);
    		ZalreNixActivity.billingSetPurchaseResult(1, "onBuyProductFailed", "");
    	}
    };

	@Override
	public void initPayment(String appKey, String secretKey, String soulID, String key4, String key5, boolean sandbox)
	{
		//初始化接口
		mAppKey = appKey;
		mSecretKey = secretKey;
		// soulID must be non-null, because tryPurchase and the counting methods call equals on it.
		mSoulGameId = soulID;
	}

	@Override
	public void destroyPayment()
	{
		
	}

	@Override
	public void queryProducts(String skuString)
	{
		
	}

	@Override
	public void tryPurchase(String sku, String payString)
	{
		if(!mInitialized)
		{
			WiGame.init(ZalreNixActivity.mActivity, mAppKey, mSecretKey, ZalreNixActivity.getAppVersion());
			if(!mSoulGameId.equals(""))
	        {
	        	// Shares the "soulpay_info" "active" flag with the SMS backend, so activation is
	        	// skipped if either backend already recorded it.
	        	SharedPreferences settings = ZalreNixActivity.mActivity.getSharedPreferences("soulpay_info", 0);
	        	String actived = settings.getString("active", "");
	        	if(actived.equals(""))
	        	{
		            SoulGameCount sgcnt = new SoulGameCount(ZalreNixActivity.mActivity, mSoulGameId, ZalreNixActivity.getAppVersion());
		            sgcnt.active();//激活
		            //记住状态
		            SharedPreferences.Editor editor = settings.edit();
		            editor.putString("active", "true");
		    		editor.commit();
		            Log.d("ccLOG", "SoulGame [" + mSoulGameId + "] actived.");
	        	}
			}
			mInitialized = true;
		}
		Log.d("ccLOG", "Launching purchase flow for " + sku);
		// The product map is not read here; registration through addProduct matters only for the
		// price lookup in onPurchaseOkay and onPurchaseFailed.
		WiGame.buy(sku, "", null, mWiPayClient);
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	@Override
	public void addProduct(String sku, String title, String description, String priceString, float price)
	{
		Product product = new Product(sku, title, description, priceString, price);
        mProductsInfo.put(sku, product);
	}

    public void onPurchaseOkay(final String itemCode)
    {
    	if(!mSoulGameId.equals(""))
        {
    		// The price is truncated to int for the count, so 2.5 is reported as 2.
    		Product product = mProductsInfo.get(itemCode);
            SoulGameCount sgcnt = new SoulGameCount(ZalreNixActivity.mActivity, mSoulGameId, ZalreNixActivity.getAppVersion());
            sgcnt.suc(itemCode, (int)product.mPrice);//支付成功
	        Log.d("ccLOG", "onBuyOkay " + itemCode + " " + product.mPriceStr);
        }
    }

    public void onPurchaseFailed(final String itemCode)
    {
    	if(!mSoulGameId.equals(""))
        {
        	Product product = mProductsInfo.get(itemCode);
        	SoulGameCount sgcnt = new SoulGameCount(ZalreNixActivity.mActivity, mSoulGameId, ZalreNixActivity.getAppVersion());
            sgcnt.fail(itemCode, (int)product.mPrice);//支付失败
	        Log.d("ccLOG", "onBuyFailed " + itemCode + " " + product.mPriceStr);
        }
    }
}

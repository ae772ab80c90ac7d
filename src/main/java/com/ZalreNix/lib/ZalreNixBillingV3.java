/*
 * Drives version 3 in-app billing through IabHelper. initPayment creates the helper, and
 * queryProducts runs its asynchronous setup followed by an inventory query whose results are
 * pushed to ZalreNixActivity.billingAddProduct. tryPurchase launches the purchase flow, whose
 * activity result must come back through handleActivityResult. Successful and already-owned
 * purchases are consumed at once, and success is reported only after the consume succeeds, so the
 * same sku can be bought again.
 */
package com.ZalreNix.lib;

import android.content.Intent;
import android.util.Log;

import com.ZalreNix.lib.iabv3.IabHelper;
import com.ZalreNix.lib.iabv3.IabResult;
import com.ZalreNix.lib.iabv3.Inventory;
import com.ZalreNix.lib.iabv3.Purchase;
import com.ZalreNix.lib.iabv3.SkuDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ZalreNixBillingV3 implements ZalreNixBillingInterface
{
	private IabHelper mHelper;
	/**
	 * Request code the purchase activity is started with.
	 */
	static final int RC_REQUEST = 10101; //某个不和其它冲突ID
	
	@Override
	public void initPayment(String publicKey, String key2, String key3, String key4, String key5, boolean sandbox)
	{
		// Must run before queryProducts, tryPurchase or handleActivityResult, which all use
		// mHelper.
		mHelper = new IabHelper(ZalreNixActivity.mActivity, publicKey);
		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(false);
	}

	@Override
	public void destroyPayment()
	{
		
	}

	@Override
	public void queryProducts(final String skuString) //;分隔
	{
        Log.d("ccLOG", "ZalreNixBillingV3 starting setup.");
         // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
            public void onIabSetupFinished(IabResult result)
            {
                Log.d("ccLOG", "ZalreNixBillingV3 setup finished.");
                if (result.isSuccess())
                {
                	Log.d("ccLOG", "ZalreNixBillingV3 setup successful. Querying inventory.");
                	// Splits the ';'-separated list, e.g. "coins;gems" into ["coins", "gems"];
                	// String.split drops trailing empty pieces, so "coins;" yields one sku.
                	String[] strArray = skuString.split(";");
                	List<String> additionalSkuList = new ArrayList<String>();
                	for (int i = 0; i < strArray.length; i++)
                	{
                		additionalSkuList.add(strArray[i]);
                	}
                    // IAB is fully set up. Now, let's list available items we can buy.
                    mHelper.queryInventoryAsync(true, additionalSkuList, mGotInventoryListener);
                }
                else
                {
	                Log.e("ccLOG", "ZalreNixBillingV3 problem setting up in-app billing: " + result);
                }
            }
        });
	}

	@Override
	public void tryPurchase(String sku, String payString)
	{
		// Purchase item
        Log.d("ccLOG", "Launching purchase flow for " + sku);
        // payString travels as the developer payload of the purchase; "inapp" marks a one-time
        // managed item rather than a subscription.
        mHelper.launchPurchaseFlow(ZalreNixActivity.mActivity, sku, "inapp", RC_REQUEST, mPurchaseFinishedListener, payString);
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returns whether the helper handled this activity result.
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void addProduct(String sku, String title, String description, String priceString, float price)
	{
		//v3无需预防初始化产品内容
	}
	
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
	{
	    public void onQueryInventoryFinished(IabResult result, Inventory inventory)
	    {
	        Log.d("ccLOG", "ZalreNixBillingV3 query inventory finished.");
	        if (result.isFailure())
	        {
	            Log.e("ccLOG", "ZalreNixBillingV3 failed to query inventory: " + result);
	        }
	        else
	        {
	            Log.d("ccLOG", "ZalreNixBillingV3 query inventory was successful.");
                Map<String, SkuDetails> skuD = inventory.getAllSku();
                Iterator<String> it = skuD.keySet().iterator();
                while(it.hasNext()) //遍历HASHMAP
                {
                    String key = it.next();
                    SkuDetails val = skuD.get(key);
                    //记录可以购买的产品
                    ZalreNixActivity.billingAddProduct(val.getSku(), val.getTitle(), val.getDescription(), val.getPrice(), 0);
                }
	        }
	    }
	};
	
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
	{
	    public void onConsumeFinished(Purchase purchase, IabResult result)
	    {
	        Log.d("ccLOG", "Consumption finished.");
	        // Result 0 carries the original purchase JSON and its signature; a failed consume is
	        // only logged and reports nothing to the activity.
	        if(result.isSuccess())
	        {
	            ZalreNixActivity.billingSetPurchaseResult(0, purchase.getOriginalJson(), purchase.getSignature());
	            Log.d("ccLOG", "Purchase successful.");
	        }
	        else
	        {
	            Log.e("ccLOG", "Error while consuming: " + result);
	        }
	    }
	};
	
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	{
	     public void onIabPurchaseFinished(IabResult result, Purchase purchase)
	     {
	        Log.d("ccLOG", "Purchase finished.");
	        if (result.isFailure())
	        {
	            Log.e("ccLOG", "Error purchasing: " + result.getMessage());
	            // This cancel code gives result 2, the already-owned code consumes the existing
	            // purchase instead of failing, and any other failure gives 1.
	            if(result.getResponse() == -1005) //用户取消
	            {
	            	ZalreNixActivity.billingSetPurchaseResult(2, "User Canceled", "");
	            }
	            else if(result.getResponse() == 7) //已拥有该商品
	            {
	            	// Routing an owned item through consume lets the consume listener report
	            	// success and frees the sku for the next purchase.
	            	mHelper.consumeAsync(purchase, mConsumeFinishedListener); //消费成功后允许重试
	            }
	            else
	            {
	            	ZalreNixActivity.billingSetPurchaseResult(1, result.getMessage(), "");
	            }
	        }
	        else
	        {
	        	//消耗型消费品，用户在成功购买本消费品之后，即表示该消费品可以开始消费了，通常是游戏道具。
	    		//管理：消费型消费品可以被重复购买，而且每次购买后，都可以立即开始消费。
	    		//例如，同一个游戏道具在游戏中使用后被耗尽，用户可以重新购买该游戏道具后立即开始消费。
	            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	        }
	    }
	};
}

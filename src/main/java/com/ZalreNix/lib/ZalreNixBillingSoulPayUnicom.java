/*
 * Bills purchases by SMS through MultiModePay and reports each outcome to ZalreNixActivity.
 * initPayment sends a one-time activation through SoulGameCount when a game id is given.
 * addProduct fills a sku-to-Product map, and tryPurchase reads that map for the title and price it
 * sends. The MsgCallBack handler maps the SDK code to a result for the activity. On success or
 * failure it also logs a SoulGameCount event for the same sku via onPurchaseOkay or
 * onPurchaseFailed.
 */
package com.ZalreNix.lib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.multimode_billing_sms.ui.MultiModePay;
import com.soul.game.SoulGameCount;

import java.util.HashMap;

/**
 * SMS billing backend. Results go to ZalreNixActivity.billingSetPurchaseResult with 0 for
 * success, 1 for failure and 2 for a user cancel, the same codes the other backends use.
 */
public class ZalreNixBillingSoulPayUnicom implements ZalreNixBillingInterface
{
    /**
     * Filled only by addProduct; tryPurchase, onPurchaseOkay and onPurchaseFailed all look
     * products up here.
     */
    private HashMap<String, Product> mProductsInfo = new HashMap<String, Product>();
    /**
     * Sku of the purchase in flight, read by MsgCallBack, so a second tryPurchase before the
     * callback arrives replaces the sku it will report.
     */
    private String mCurrentSku;
    private String mSoulGameId;

	@Override
	public void initPayment(String key1, String key2, String key3, String key4, String key5, boolean sandbox)
	{
    	//初始化接口
    	mSoulGameId = key1;
        // key1 must be non-null; an empty id skips the activation here and the success and failure
        // counting later.
        if(!mSoulGameId.equals(""))
        {
        	SharedPreferences settings = ZalreNixActivity.mActivity.getSharedPreferences("soulpay_info", 0);
        	// The "active" flag lives in the "soulpay_info" preferences that the WiYun backend
        	// also checks, so once either backend records it, neither sends the activation again.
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
	}

	@Override
	public void destroyPayment()
	{
		
	}

	@Override
	public void queryProducts(String skuString)
	{
		
	}

	class MsgCallBack implements MultiModePay.SMSCallBack 
	{
		@Override
		public void SmsResult(int resultCode, String ResultDes) 
		{
			// Codes 2 and 3 both count as failure; a code outside 1 to 4 reports nothing to the
			// activity, but the progress dialog below is still dismissed.
			if(resultCode == 1)//计费成功
			{
				Log.i("ccLOG", "计费点[" + mCurrentSku + "]已计费完成.");
				onPurchaseOkay(mCurrentSku);
				ZalreNixActivity.billingSetPurchaseResult(0, ResultDes, "");
			}
			//计费失败
			else if ((resultCode == 2) || (resultCode == 3))
			{
				String errmsg = "计费失败!计费点:[" + mCurrentSku + "] 错误码:" + ResultDes;
				Log.e("ccLOG", errmsg);
				onPurchaseFailed(mCurrentSku);
				ZalreNixActivity.billingSetPurchaseResult(1, ResultDes, "");
			}
			//取消计费
			else if(resultCode == 4)
			{
				String errmsg = "用户点击取消!计费点:[" + mCurrentSku + "] 错误码:" + ResultDes;
				Log.e("ccLOG", errmsg);
				// A cancel is not counted through onPurchaseFailed, and the composed message
				// rather than ResultDes is passed on.
				ZalreNixActivity.billingSetPurchaseResult(2, errmsg, "");
			} 
			MultiModePay.getInstance().DismissProgressDialog();
		}
		
		@Override
		public void ButtonCLick(int ButtonCode) 
		{		
		}
	}

	@Override
	public void tryPurchase(String sku, String payString)
	{
		Log.d("ccLOG", "Launching purchase flow for " + sku);
		mCurrentSku = sku;
        // sku must already be registered through addProduct, because its title and price are
        // read below.
        Product product = mProductsInfo.get(sku);
        MultiModePay.getInstance().setEnableSend(true);
        // The price goes out as a whole number because the cast truncates, so a registered price
        // of 6.9 is sent as "6".
        MultiModePay.getInstance().sms(ZalreNixActivity.mActivity, "样例数码工作室", "000000000000", ZalreNixActivity.getAppTitle(), product.mTitle, String.valueOf((int)product.mPrice), sku, new MsgCallBack());
	}

	@Override
	public void addProduct(String sku, String title, String description, String priceString, float price)
	{
		Product product = new Product(sku, title, description, priceString, price);
        mProductsInfo.put(sku, product);
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

    public void onPurchaseOkay(final String itemCode)
    {
    	if(!mSoulGameId.equals(""))
        {
    		// Assumes itemCode was registered through addProduct; the cast drops the fraction the
    		// same way tryPurchase does.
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

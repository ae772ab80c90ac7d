/*
 * Connects the billing interface to the SMS fee SDK. initPayment calls SMS.gameStart and does the
 * one-time SoulGameCount activation, and destroyPayment calls SMS.gameExit. tryPurchase looks up
 * the product and calls SMS.checkFee with the SKU as the fee point. Prompt and confirmation texts
 * are built from the product's title and truncated price. The SDK's callbacks report cancel as 2,
 * failure as 1 and success as 0 to billingSetPurchaseResult, and only failure and success go on to
 * SoulGameCount.
 */
package com.ZalreNix.lib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.game189.sms.SMS;
import cn.game189.sms.SMSListener;

import com.soul.game.SoulGameCount;

import java.util.HashMap;

public class ZalreNixBillingSoulPayTelecom implements ZalreNixBillingInterface
{
	private HashMap<String, Product> mProductsInfo = new HashMap<String, Product>();
	private String mSoulGameId;

	@Override
	public void initPayment(String soulGameId, String extra1, String extra2, String extra3, String extra4, boolean pSandBox) 
	{
		// Here the soul game id is the first parameter, unlike in the other billing classes.
		mSoulGameId = soulGameId;
		
		
       SMS.gameStart(ZalreNixActivity.mActivity);   //游戏启动
		
		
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
  		// Pairs with the SMS.gameStart call in initPayment.
  		SMS.gameExit(ZalreNixActivity.mActivity);    //游戏退出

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
	public void tryPurchase(String pSku, String pPayload) 
	{
        Log.d("ccLOG", "Launching purchase flow for " + pSku);
        
        // The SKU must have been added with addProduct, because its title and price fill the
        // prompt texts below.
        Product pProduct = mProductsInfo.get(pSku);

        // The outcome arrives only through these callbacks. Each one reports by feename, so fee
        // point names are expected to equal the product ids in mProductsInfo.
        SMS.checkFee(pSku, ZalreNixActivity.mActivity, new SMSListener() 
        {
			public void smsCancel(String feename, int errorCode) 
			{
				// 用户取消订购
				String result = "用户点击取消!计费点:[" + feename + "] 错误码:" + errorCode;
				Log.e("ccLOG", result);
				// A cancel does not call onPurchaseFailed, so cancellations are not counted as
				// failures in SoulGameCount.
				ZalreNixActivity.billingSetPurchaseResult(2, result , "");
			}

			public void smsFail(String feename, int errorCode) 
			{
				// 计费失败
				String result = "计费失败!计费点:[" + feename + "] 错误码:" + errorCode;
				Log.e("ccLOG", result);
				onPurchaseFailed(feename);
				ZalreNixActivity.billingSetPurchaseResult(1, result , "");
			}

			public void smsOK(String feename)
			{
				Log.i("ccLOG", "计费点["+feename+"]已计费完成." );
				// 计费成功
				onPurchaseOkay(feename);
				ZalreNixActivity.billingSetPurchaseResult(0, "" , "");
				
			}
        }
        , pSku
        , "您正在购买 " + pProduct.mTitle + " ,点击确定将会发送一条" + String.valueOf((int)pProduct.mPrice) + "元短信,不含信息费."
        , "发送成功!已成功购买 " + pProduct.mTitle + " !"
        , true
        );
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) 
	{
		return false;
	}

	/**
	 * Reports the product's price truncated to an int, so 4.9 is sent as 4.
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

/*
 * Runs purchases through an AliPayer using product details registered beforehand, and turns each
 * payment callback into a numeric result for ZalreNixActivity. addProduct must be called for a sku
 * before tryPurchase, which looks the product up and starts the payment. PurchaseCallBack then
 * reports 0 for success, 1 with the error code for failure, and 2 for cancel.
 */
package com.ZalreNix.lib;

import android.content.Intent;
import android.util.Log;

import com.ZalreNix.lib.AliPay.AliPayer;

import java.util.HashMap;

public class ZalreNixBillingAliPay implements ZalreNixBillingInterface {

	/**
	 * Products keyed by sku; a later addProduct with the same sku replaces the earlier entry.
	 */
	private HashMap<String, Product> mProductsInfo;
	private AliPayer mAliPayer;
	private String mCurrentSku;

	public ZalreNixBillingAliPay() {
		mProductsInfo = new HashMap<String, Product>();
		mAliPayer = new AliPayer(ZalreNixActivity.mActivity);
	}

	@Override
	public void initPayment(String payURL,String partnerId, String sellerId, String rsaPrivate, String rsaPublic, boolean bPaymentDebugModel) {
        mAliPayer.Init(partnerId, sellerId, rsaPrivate, rsaPublic, payURL);
	}
	
	@Override
	public void destroyPayment() {
		mAliPayer.Destroy();
	}
	
	@Override
	public void queryProducts(String skus) {
		
	}

	@Override
	public void tryPurchase(final String sku, String developerInfo) {
		Log.d("ccLOG", "Launching purchase flow for " + sku);
		mCurrentSku = sku;
		// The sku must already be registered through addProduct; its title, description and price
		// string are passed to the payment.
		Product product = mProductsInfo.get(sku);
		mAliPayer.Purchase(mCurrentSku, product.mTitle, product.mDesc, product.mPriceStr, new PurchaseCallBack());
	}
	
	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always returns false, so no activity result is claimed here.
        return false;
	}

	@Override
	public void addProduct(String sku, String title, String desc,String priceStr, float nPrice) {
		Product product = new Product(sku, title, desc, priceStr, nPrice);
		mProductsInfo.put(sku, product);
	}

	class PurchaseCallBack implements AliPayer.CallBack {
        @Override
        public void onPurchaseOkay(String sku) {
        	ZalreNixActivity.billingSetPurchaseResult(0, "", "");
        }

        @Override
        public void onPurchaseFailed(String sku, String errorCode) {
        	ZalreNixActivity.billingSetPurchaseResult(1, errorCode, "");
        }

        @Override
        public void onPurchaseCanceled(String sku) {
        	ZalreNixActivity.billingSetPurchaseResult(2, "", "");
        }
    }
}

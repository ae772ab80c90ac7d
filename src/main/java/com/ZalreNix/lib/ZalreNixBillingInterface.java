package com.ZalreNix.lib;

import android.content.Intent;

/**
 * Each billing backend implements this contract; the activity and ZalreNixHandler call it.
 */
public interface ZalreNixBillingInterface
{
    public void initPayment(String pArg0, String pArg1, String pArg2, String pArg3, String pArg4, boolean pSandBox);
    public void destroyPayment();
    public void queryProducts(String pSkus);
    public void addProduct(String pProductId, String pTitle, String pDesc, String pPriceStr, float pPrice);
    public void tryPurchase(String pSku, String pPayload);
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}

/*
 * Contract for a payment provider: set it up, receive forwarded activity results, query products
 * and start a purchase.
 */
package com.ZalreNix.lib;

import android.content.Intent;

public interface ZalreNixPayInterface
{
    public void initPayment(String param1, String param2, boolean param3);
    /**
     * The boolean return lets the caller tell whether the provider handled this activity result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data);
    public void queryProducts(String skuList);
    public void tryPurchase(String productId, String extra);
}

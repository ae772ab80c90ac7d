/*
 * Adapts a robotmedia billing observer to overridable no-op hooks. Each of the four observer
 * callbacks is forwarded to the same-named method of this class, and their empty bodies leave
 * every event ignored unless overridden.
 */
package com.ZalreNix.lib;

import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

public class ZalreNixBillingV2
{
	public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state){}
	
	private void restoreTransactions(){}

    public void onBillingChecked(boolean supported){}

    public void onSubscriptionChecked(boolean supported){}

    public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response){}

    /**
     * Built during field initialization with ZalreNixActivity.mActivity, so that must be set
     * before this class is constructed.
     */
    private AbstractBillingObserver mBillingObserver = new AbstractBillingObserver(ZalreNixActivity.mActivity)
    {
        // Qualified with ZalreNixBillingV2.this so the call reaches the outer hook rather than
        // recursing into this observer's own method of the same name.
        @Override
        public void onBillingChecked(boolean supported)
        {
        	ZalreNixBillingV2.this.onBillingChecked(supported);
        }
        @Override
        public void onSubscriptionChecked(boolean supported)
        {
        	ZalreNixBillingV2.this.onSubscriptionChecked(supported);
        }
        @Override
        public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state)
        {
        	ZalreNixBillingV2.this.onPurchaseStateChanged(itemId, state);
        }
        @Override
        public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response)
        {
        	ZalreNixBillingV2.this.onRequestPurchaseResponse(itemId, response);
        }
    };
}

package net.robotmedia.billing.helper;

import android.app.Activity;

import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.model.Transaction;

/**
 * Stand-in for the robotmedia billing library's observer: the callbacks ZalreNixBillingV2 overrides.
 * The library that would call them can't be had here.
 */
public abstract class AbstractBillingObserver {
	public AbstractBillingObserver(Activity activity) {
	}

	public abstract void onBillingChecked(boolean supported);
	public abstract void onSubscriptionChecked(boolean supported);
	public abstract void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state);
	public abstract void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response);
}

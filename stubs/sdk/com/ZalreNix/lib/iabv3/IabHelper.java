package com.ZalreNix.lib.iabv3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the store's in-app billing client (the store can't be had here). Setup succeeds; the
 * inventory holds those of the asked skus that the stand-in store sells (none until a test's own call
 * to sell); a purchase flow is answered when the store's activity result comes back through
 * handleActivityResult: user cancelled unless a test's own call to answerNext set paid (0), already
 * owned (7) or another failure first. Other answers come on the main looper; requests go to the
 * Android log (tag "IabHelper").
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	private static final String TAG = "IabHelper";
	private static final Map<String, SkuDetails> sStore = new HashMap<String, SkuDetails>();
	private static int sNextAnswer = IABHELPER_USER_CANCELLED;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	private boolean mFlowInProgress = false;
	private int mRequestCode;
	private String mSku;
	private String mExtraData;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** Only a test calls this: the stand-in store sells this sku. */
	public static void sell(String sku, String title, String description, String price) {
		sStore.put(sku, new SkuDetails(sku, title, description, price));
	}

	/** Only a test calls this: the response to the next purchase flow. */
	public static void answerNext(int response) {
		sNextAnswer = response;
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory();
		for (String sku : moreSkus) {
			if (querySkuDetails && sStore.containsKey(sku)) {
				inventory.mSkuMap.put(sku, sStore.get(sku));
			}
		}
		if (mDebugLog) {
			Log.d(TAG, "inventory " + moreSkus + ": " + inventory.mSkuMap.keySet());
		}
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		Log.i(TAG, "purchase " + sku + " " + itemType + " " + extraData);
		mFlowInProgress = true;
		mRequestCode = requestCode;
		mSku = sku;
		mExtraData = extraData;
		mPurchaseListener = listener;
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (!mFlowInProgress || requestCode != mRequestCode) {
			return false;
		}
		mFlowInProgress = false;
		int response = sNextAnswer;
		sNextAnswer = IABHELPER_USER_CANCELLED;
		Purchase purchase = null;
		String message = "Error response: " + response;
		if (response == BILLING_RESPONSE_RESULT_OK || response == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
			purchase = purchase(mSku, mExtraData);
			message = response == BILLING_RESPONSE_RESULT_OK ? "Success" : "Item Already Owned";
		} else if (response == IABHELPER_USER_CANCELLED) {
			message = "User canceled.";
		}
		mPurchaseListener.onIabPurchaseFinished(new IabResult(response, message), purchase);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		Log.i(TAG, "consume " + purchase.mSku);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.mSku));
			}
		});
	}

	/** The store's order for sku, signed here with a digest: the store's own key can't be had. */
	private static Purchase purchase(String sku, String extraData) {
		try {
			String json = new JSONObject().put("orderId", UUID.randomUUID().toString()).put("productId", sku)
					.put("purchaseState", 0).put("developerPayload", extraData).toString();
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(json.getBytes(StandardCharsets.UTF_8));
			return new Purchase(sku, json, Base64.encodeToString(digest, Base64.NO_WRAP));
		} catch (JSONException | NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for China Mobile's MM SMS billing SDK (it bills through the carrier, which can't be had
 * here). Answers come on the main looper. An order is unpaid unless a test's own call to payNextOrder
 * came before it; what it is asked goes to the Android log (tag "MM").
 */
public class SMSPurchase {
	public static final int INIT_OK = 100;
	public static final int INIT_NO_APP_INFO = 101;
	public static final int ORDER_OK = 1001;
	public static final int ORDER_NOT_INITIALIZED = 1101;
	public static final int ORDER_NOT_PAID = 1201;

	private static final String TAG = "MM";
	private static SMSPurchase sInstance;
	private static boolean sPayNext = false;
	private String mAppId;
	private String mAppKey;
	private boolean mInitialized = false;

	private SMSPurchase() {
	}

	public static synchronized SMSPurchase getInstance() {
		if (sInstance == null) {
			sInstance = new SMSPurchase();
		}
		return sInstance;
	}

	/** Only a test calls this: the next order is paid. */
	public static void payNextOrder() {
		sPayNext = true;
	}

	public void setAppInfo(String appId, String appKey) {
		mAppId = appId;
		mAppKey = appKey;
	}

	public void smsInit(Context context, final OnSMSPurchaseListener listener) {
		mInitialized = mAppId != null && mAppId.length() > 0;
		final int code = mInitialized ? INIT_OK : INIT_NO_APP_INFO;
		Log.i(TAG, "init " + mAppId + " " + mAppKey + ": " + getReason(code));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(code);
			}
		});
	}

	public void smsOrder(Context context, final String paycode, final OnSMSPurchaseListener listener, String userData) {
		final int code = !mInitialized ? ORDER_NOT_INITIALIZED : sPayNext ? ORDER_OK : ORDER_NOT_PAID;
		final HashMap<String, String> result = code == ORDER_OK ? new HashMap<String, String>() : null;
		if (result != null) {
			result.put("Paycode", paycode);
			result.put("TradeID", UUID.randomUUID().toString());
		}
		sPayNext = false;
		Log.i(TAG, "order " + paycode + " " + userData + ": " + getReason(code));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingFinish(code, result);
			}
		});
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "init ok";
		case INIT_NO_APP_INFO:
			return "no app info";
		case ORDER_OK:
			return "order ok";
		case ORDER_NOT_INITIALIZED:
			return "not initialized";
		case ORDER_NOT_PAID:
			return "order not paid";
		default:
			return "unknown code " + code;
		}
	}
}

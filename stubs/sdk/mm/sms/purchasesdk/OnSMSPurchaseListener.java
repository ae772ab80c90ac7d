package mm.sms.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for the MM SMS billing SDK's listener (see SMSPurchase).
 */
public interface OnSMSPurchaseListener {
	public void onInitFinish(int code);
	public void onBillingFinish(int code, HashMap result);
}

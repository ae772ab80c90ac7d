package cn.game189.sms;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for China Telecom's SMS billing SDK (it bills through the carrier, which can't be had
 * here). A fee is asked with its tip (Android log, tag "SMS") and answered on the main looper: not
 * paid (the message is not sent) unless a test's own call to answerNext set another answer first.
 */
public class SMS {
	public static final int OK = 0;
	public static final int FAIL = 1;
	public static final int CANCEL = 2;
	public static final int ERROR_NOT_STARTED = 101;
	public static final int ERROR_NOT_SENT = 102;
	public static final int ERROR_CANCELLED = 103;

	private static final String TAG = "SMS";
	private static boolean sStarted = false;
	private static int sNextAnswer = FAIL;

	/** Only a test calls this: OK, FAIL or CANCEL for the next fee. */
	public static void answerNext(int answer) {
		sNextAnswer = answer;
	}

	public static void gameStart(Activity activity) {
		sStarted = true;
		Log.i(TAG, "game start");
	}

	public static void gameExit(Activity activity) {
		sStarted = false;
		Log.i(TAG, "game exit");
	}

	public static void checkFee(final String feeName, Activity activity, final SMSListener listener, String feeCode,
			String tip, final String okTip, boolean confirm) {
		final int answer = sStarted ? sNextAnswer : FAIL;
		final int error = sStarted ? ERROR_NOT_SENT : ERROR_NOT_STARTED;
		sNextAnswer = FAIL;
		Log.i(TAG, "fee " + feeName + " " + feeCode + ": " + tip);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (answer == OK) {
					Log.i(TAG, okTip);
					listener.smsOK(feeName);
				} else if (answer == CANCEL) {
					listener.smsCancel(feeName, ERROR_CANCELLED);
				} else {
					listener.smsFail(feeName, error);
				}
			}
		});
	}
}

package cn.game189.sms;

/**
 * Stand-in for the China Telecom SMS billing SDK's listener (see SMS).
 */
public interface SMSListener {
	public void smsOK(String feeName);
	public void smsFail(String feeName, int errorCode);
	public void smsCancel(String feeName, int errorCode);
}

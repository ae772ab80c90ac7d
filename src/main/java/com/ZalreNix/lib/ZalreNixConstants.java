/*
 * Integer codes naming the billing backend type and the SIM operator; SIM_UNKNOWN is 0, matching
 * an int field's default value.
 */
package com.ZalreNix.lib;

public class ZalreNixConstants
{
	//支付类型
    public static final int BILLING_STORE = 1;
    public static final int BILLING_SOULPAY = 2;
    public static final int BILLING_ALIPAY = 3;
    
    //SIM卡运营商
    public static final int SIM_UNKNOWN = 0;
    public static final int SIM_CHINA_MOBILE = 1;
    public static final int SIM_CHINA_UNICOM = 2;
    public static final int SIM_CHINA_TELECOM = 3;
    
}

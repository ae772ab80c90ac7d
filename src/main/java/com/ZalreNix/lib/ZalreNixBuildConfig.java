/*
 * Build-time switches choosing which analytics, payment and ad integrations are enabled and
 * whether debug mode is on; being static final constants, they change only by rebuilding.
 */
package com.ZalreNix.lib;

public class ZalreNixBuildConfig
{
	//启动参数
    public static final boolean mBuildWithFlurry = true;
    public static final boolean mBuildWithUMeng = true;
 
	//支付类型
    public static final boolean mBuildWithGooglePlay = false;//直接使用googlePlay(不用配置请设置为false)
    public static final boolean mBuildWithSoulPay_SMS = true;//短信支付
    public static final boolean mBuildWithAliPay = false;//支付宝(不用配置请设置为false)
    
	//广告类型
    public static final boolean mBuildWithAdMob = false;

    //工程设置
    public static final boolean mBuildWithDebug = false;//正式发布的时候就设置为false
}

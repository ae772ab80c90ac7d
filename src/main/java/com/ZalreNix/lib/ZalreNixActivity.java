/*
 * Hosts the native game: the constructor stores the instance in the static mActivity, and the
 * static methods used by native code all go through it. onCreate must run before most of them,
 * because it creates the handler, asset manager, accelerometer and GL surface view they use. UI
 * work such as dialogs, billing and ad banners is packed into Message objects for mHandler.
 * Results go back to native code either directly or queued on the GL thread through runOnGLThread.
 * Lifecycle pause and resume are forwarded to every analytics object, the GL view and
 * ZalreNixAudio.
 */
package com.ZalreNix.lib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bakumens.ALittleWar.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

public class ZalreNixActivity extends Activity {

	/**
	 * Set by the constructor, so the most recently constructed activity wins. Every static method
	 * dereferences it and throws NullPointerException if no instance exists yet.
	 */
	public static ZalreNixActivity mActivity = null;
	public ZalreNixActivity() {
		mActivity = this;
	}
	/**
	 * Maps an asset name to a stream kept open after openAssetPackage, so readAssetPackage can
	 * read any part of it again later.
	 */
	private HashMap<String, InputStream> mPackageList = new HashMap<String, InputStream>();
	/**
	 * Holds at most one analytics object per type key ("flurry" or "umeng"). The lifecycle and
	 * logging methods below iterate all of them.
	 */
	private HashMap<String, ZalreNixAnalyticsInterface> mAnalyticsObjs = new HashMap<String, ZalreNixAnalyticsInterface>();

	private String mFilesDirPath;
	private String mPkgListString;

	private AssetManager mAssetManager;
	private ZalreNixGLSurfaceView mGLSurfaceView;

	private ZalreNixAccelerometer mAccelerometer;

	private ZalreNixHandler mHandler;
	private ZalreNixBillingInterface mBillingObject = null;
	private ZalreNixStartupDialog mStartupDlg = null;
	
	
	/**
	 * -1 means no startup dialog. onCreate checks it after super.onCreate, so setStartupImgId must
	 * be called before that point, for example by a subclass before it calls super.onCreate.
	 */
	private int mStartupImgId = -1;
	/**
	 * Opaque black in ARGB, passed to the startup dialog as its background colour.
	 */
	private int mStartUpBgClr = 0xFF000000;
	private int mBundleStringId = R.string.bundle_id;
	/**
	 * Set by initPayTerm and sent along with every billing callback to native code.
	 */
	private int mBillingType;
	
	public ZalreNixAdBannerInterface mAdBanner = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mStartupImgId != -1) {
			mStartupDlg = new ZalreNixStartupDialog(this, mStartUpBgClr);
			mStartupDlg.setCancelable(false);
		    // Returning false leaves key events unhandled by this listener. With
		    // setCancelable(false), the back key still does not dismiss the dialog.
		    mStartupDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
		        @Override
		        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		        	return false;
		        }
		    });
			mStartupDlg.show();
		}
		
		// Created on the thread running onCreate, so messages sent by the static methods are
		// handled on that thread. Any of them called before this line would throw.
		this.mHandler = new ZalreNixHandler();
		// The new instance is not stored; later audio calls go through ZalreNixAudio's static
		// methods.
		new ZalreNixAudio();

		this.mAssetManager = this.getAssets();

		// Files dir
		{
			File filesDir = this.getFilesDir();
			// Makes sure the private files directory exists; the boolean result is ignored.
			filesDir.mkdirs();
			this.mFilesDirPath = filesDir.getPath();
		}

		// Initialize Analytics module
		ZalreNixActivity.analyticsStartSession("umeng", "");
		
		
		// Assets dir list
		{
			// Builds a semicolon-terminated list of root-level asset names ending in "xml". For
			// example, assets a.xml, b.png and c.xml give "a.xml;c.xml;". If listing throws, the
			// string stays empty.
			this.mPkgListString = "";
			
			try {
				String[] fileList = this.mAssetManager.list("");
				
				for (String s : fileList) {
					if( s == null ) continue;
					if( !s.endsWith("xml") ) continue;
					
					String x = s;
					x += ";";
					this.mPkgListString += x;
				}
				
			} catch (Exception e) {

			}
		}

		// Created here but not registered; native code turns it on through enableAccelerometer.
		this.mAccelerometer = new ZalreNixAccelerometer(this);

		// Must be set before onResume, which calls mGLSurfaceView.onResume without a null check.
		this.mGLSurfaceView = this.onCreateView();
		/* Screen Always On */
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	protected void onDestroy() {
		// Releases the payment object before the activity itself is torn down.
		if( mBillingObject != null ) mBillingObject.destroyPayment();
		super.onDestroy();
	}
	
	public void hideStartupDlg() {
		// This dismisses the dialog that onCreate created, once.
		if (mStartupDlg != null) {
			mStartupDlg.dismiss();
			mStartupDlg = null;
		}
	}
	
	public int getStartupImgId() {
		return mStartupImgId;
	}
	
	public void setBundleStringId(int pID) {
		mBundleStringId = pID;
	}
	
	public void setStartupImgId(int pID, int pBgClr)
	{
		mStartupImgId = pID;
		mStartUpBgClr = pBgClr;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Pause order is analytics objects, then the GL view, then audio; onResume repeats the
		// same order.
		for (Iterator<String> it = mAnalyticsObjs.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			ZalreNixAnalyticsInterface val = mAnalyticsObjs.get(key);
			val.onPause();
		}
		
		this.mGLSurfaceView.onPause();
		ZalreNixAudio.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		for (Iterator<String> it = mAnalyticsObjs.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			ZalreNixAnalyticsInterface val = mAnalyticsObjs.get(key);
			val.onResume();
		}
		
		this.mGLSurfaceView.onResume();
		ZalreNixAudio.onResume();
	}

	// ===========================================================
	// AssetsAPI
	// ===========================================================
	public static int openAssetPackage(final String pkgName) {
		// Returns 1 if the asset stream is already cached or opens now, and 0 if opening fails.
		// Failed opens are not cached, so a later call tries again.
		int OKFlag = 1;

		InputStream value = ZalreNixActivity.mActivity.mPackageList
				.get(pkgName);
		if (value == null) {
			InputStream tmpStream = null;
			try {
				tmpStream = ZalreNixActivity.mActivity.mAssetManager
						.open(pkgName);
			} catch (IOException e) {
				Log.e("Fatal Error", e.getMessage());
			}
			if (tmpStream != null) {
				// Marks the start of the stream with a read limit of 100 * 1024 = 102400 bytes,
				// which readAssetPackage returns to with reset().
				tmpStream.mark(100 * (1 << 10));
				ZalreNixActivity.mActivity.mPackageList.put(pkgName,
						tmpStream);
			} else {
				OKFlag = 0;
			}
		}

		return OKFlag;
	}

	/**
	 * Returns null if the package was never opened or an IOException occurs. For example,
	 * pAdvancePos=16 and length=4 rewind to the start, skip 16 bytes and read into a 4-byte
	 * buffer.
	 */
	public static byte[] readAssetPackage(final String pkgName,
			final int pAdvancePos, final int length) {

		byte[] buf = null;

		InputStream pkgStream = ZalreNixActivity.mActivity.mPackageList
				.get(pkgName);

		if (pkgStream != null) {
			try {
				buf = new byte[length];
				pkgStream.reset();
				pkgStream.skip(pAdvancePos);
				pkgStream.read(buf);
			} catch (IOException e) {
				Log.e("Fatal Error", e.getMessage());
				buf = null;
			}
		}

		return buf;
	}

	/**
	 * Opens a fresh stream on each call, sizes the buffer by available(), reads, closes it and
	 * returns the bytes. Breaking out of the labelled block on a failed open falls through to
	 * return null.
	 */
	public static byte[] readAssetFile(final String fileName) {
		readFile: {
			InputStream stream = null;
			try {
				stream = ZalreNixActivity.mActivity.mAssetManager
						.open(fileName);
			} catch (final IOException e2) {
				Log.e("Fatal Error", e2.getMessage());
			}
			if (stream == null) {
				break readFile;
			}
			try {
				final byte[] assetsBuffer = new byte[stream.available()];
				stream.read(assetsBuffer);
				stream.close();
				return assetsBuffer;
			} catch (final IOException e) {
				Log.e("Fatal Error", e.getMessage());
			}
		}
		return null;
	}

	// ===========================================================
	// files API
	// ===========================================================
	public static String getFilesDirPath() {
		return ZalreNixActivity.mActivity.mFilesDirPath;
	}

	// ===========================================================
	// files common API
	// ===========================================================
	public static String getPkgListString() {
		return ZalreNixActivity.mActivity.mPkgListString;
	}

	/**
	 * Reads the Wi-Fi MAC address. If Wi-Fi is off, it is switched on for the read and switched
	 * off again afterwards.
	 */
	public static String getMacAddress() {
		WifiManager wifi = (WifiManager) ZalreNixActivity.mActivity.getSystemService(Context.WIFI_SERVICE);

		boolean enabled = true;

		if (!wifi.isWifiEnabled()) {
			enabled = false;
			wifi.setWifiEnabled(true);
		}

		WifiInfo info = wifi.getConnectionInfo();
		String strMac = info.getMacAddress();

		if (!enabled) {
			wifi.setWifiEnabled(false);
		}

		return strMac;
	}

	public static String getAppName() {
		// Uses the string resource mBundleStringId first. Only when that is empty does it fall
		// back to the application label, or "(unknown)" if the package info can't be found.
		String strName = ZalreNixActivity.mActivity.getString(mActivity.mBundleStringId);

		if (strName.equals("")) {
			PackageManager pManager = ZalreNixActivity.mActivity.getApplicationContext().getPackageManager();
			ApplicationInfo pInfo = null;
			try {
				pInfo = pManager.getApplicationInfo(ZalreNixActivity.mActivity.getPackageName(), 0);
			} catch (final NameNotFoundException e) {
				pInfo = null;
			}
			strName = (String) (pInfo != null ? pManager.getApplicationLabel(pInfo) : "(unknown)");
		}

		return strName;
	}
	
	public static String getAppTitle() {
		// Unlike getAppName, this always returns the application label from the package manager,
		// or "(unknown)".
		PackageManager pManager = ZalreNixActivity.mActivity.getApplicationContext().getPackageManager();
		ApplicationInfo pInfo = null;
		try {
			pInfo = pManager.getApplicationInfo(ZalreNixActivity.mActivity.getPackageName(), 0);
		} catch (final NameNotFoundException e) {
			pInfo = null;
		}
		String strName = (String) (pInfo != null ? pManager.getApplicationLabel(pInfo) : "(unknown)");
		return strName;
	}

	public static String getAppVersion() {
		// "1.0" is returned only when the package info lookup fails.
		String strVersion = "1.0";

		final PackageManager pManager = ZalreNixActivity.mActivity.getApplicationContext().getPackageManager();
		PackageInfo pInfo = null;
		try {
			pInfo = pManager.getPackageInfo(ZalreNixActivity.mActivity.getPackageName(), 0);
		} catch (final NameNotFoundException e) {
			pInfo = null;
		}

		if (pInfo != null) {
			strVersion = pInfo.versionName;
		}

		return strVersion;
	}
	
	public static String getTimeZone() {
		// The long display name of the default time zone, in the default locale.
		TimeZone tz = TimeZone.getDefault();
		return tz.getDisplayName();
	}
	
	public static String getDeviceName() {
		return Build.MODEL;
	}
	
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
	
	public static String getCountryCode() {
		Locale locale = Locale.getDefault();
		return locale.getCountry();
	}
	
	public static int getViewWidth() {
		// The size of the GL view, which can differ from the display size that getScreenWidth and
		// getScreenHeight report.
		return ZalreNixActivity.mActivity.mGLSurfaceView.getViewWidth();
	}
	
	public static int getViewHeight() {
		return ZalreNixActivity.mActivity.mGLSurfaceView.getViewHeight();
	}
	
	public static int getScreenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		ZalreNixActivity.mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Log.d("ccLOG", "ScreenWidth = " + metrics.widthPixels);
		return metrics.widthPixels;
	}
	
	public static int getScreenHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		ZalreNixActivity.mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Log.d("ccLOG", "ScreenHeight = " + metrics.heightPixels);
		return metrics.heightPixels;
	}

	// ===========================================================
	// Activity API
	// ===========================================================
	public ZalreNixGLSurfaceView onCreateView() {
		// The GL view is the only child of a FrameLayout that fills the window. It is returned so
		// onCreate can keep it in mGLSurfaceView.
		final LayoutParams framelayout_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		final FrameLayout framelayout = new FrameLayout(this);
		framelayout.setLayoutParams(framelayout_params);

		final ZalreNixGLSurfaceView gLSurfaceView = new ZalreNixGLSurfaceView(
				this);

		framelayout.addView(gLSurfaceView);
		setContentView(framelayout);

		return gLSurfaceView;
	}

	public ZalreNixGLSurfaceView getGLSurfaceView() {
		return this.mGLSurfaceView;
	}
	
	public ZalreNixAccelerometer getAccelerometer() {
		return this.mAccelerometer;
	}
	
	/**
	 * queueEvent runs the Runnable on the GL render thread. The accelerometer and
	 * billingSetPurchaseResult rely on this so their native calls happen on that thread.
	 */
	public void runOnGLThread(final Runnable pRunnable) {
		this.mGLSurfaceView.queueEvent(pRunnable);
	}
	
	public static void terminateProcess()
	{
		// Ends the current process by its own pid.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("ccLOG",  "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		boolean handled = false;
		// The billing object sees results first; super.onActivityResult runs only when it is
		// absent or returns false.
		if( mBillingObject != null ) handled = mBillingObject.handleActivityResult(requestCode, resultCode, data);
		if( !handled )
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
		else
		{
			Log.d("ccLOG", "onActivityResult handled by BillingObject.");
		}
	}
	
	private static native void nativeMsgBtn(final int idx);
	private static native void nativeEditDidEnd(final String value);
	
	public static void showMessageBox(final String pTitle, final String pMsg, final String pOkay, final String pCancel)
	{
		// The title, message and button labels travel to mHandler as a MsgBoxMessage; the chosen
		// button later reaches native code through handleMsgBtn.
		Message msg = new Message();
		msg.what = ZalreNixHandler.HANDLER_SHOW_MSGBOX;
		msg.obj = new ZalreNixHandler.MsgBoxMessage(pTitle, pMsg, pOkay, pCancel);
		
		mActivity.mHandler.sendMessage(msg);
	}
	
	public static void showEditDlg(final String pText, final String pHint, final int pKbType, final int pPassword, final int pMaxLength, final int pLeft, final int pTop, final int pRight)
	{
		Message msg = new Message();
		msg.what = ZalreNixHandler.HANDLER_SHOW_EDITDIALOG;
		msg.obj = new ZalreNixHandler.EditDialogMessage(pText, pHint, pKbType, pPassword, pMaxLength, pLeft, pTop, pRight);
		
		mActivity.mHandler.sendMessage(msg);
	}
	
	public static void handleMsgBtn(int Idx)
	{
		nativeMsgBtn(Idx);
	}
	
	public static void handleEditDidEnd()
	{
		// The native side receives the value stored in ZalreNixEditDialog.mInputBoxValue when
		// this is called.
		nativeEditDidEnd(ZalreNixEditDialog.mInputBoxValue);
	}
	
	public static int networkReachable() {
        // Returns 1 only when an active network exists and reports itself available. A missing
        // manager, no active network or any exception gives 0.
        int result = 0;
        try {
            ConnectivityManager info = (ConnectivityManager) ZalreNixActivity.mActivity.getSystemService(Activity.CONNECTIVITY_SERVICE);
            if (null == info) return result;

            NetworkInfo activeNetInfo = info.getActiveNetworkInfo();
            if (null == activeNetInfo) return result;

            result = activeNetInfo.isAvailable() ? 1 : 0;
        }
        catch(Exception e) {

        }
        return result;
   }
	
	public static void openURL(final String pUrl)
	{
		Intent web=new Intent(Intent.ACTION_VIEW,Uri.parse(pUrl));
		mActivity.startActivity(web);
	}
	
	/**
	 * Stores the pair in the private "user_info" preferences. commit() writes synchronously before
	 * returning. readPreference reads the same file and returns "" for a missing key.
	 */
	public static void writePreference(final String pKey, final String pValue)
	{
		//Open preference
		SharedPreferences sp = mActivity.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        //Write the pair
        ed.putString(pKey, pValue);
        ed.commit();
	}
	
	public static String readPreference(final String pKey)
	{
		SharedPreferences sp = mActivity.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		return sp.getString(pKey, "");
	}


	/**
	 * Both methods use the accelerometer created in onCreate; enabling or disabling twice in a row
	 * has no further effect.
	 */
	public static void enableAccelerometer() {
		mActivity.getAccelerometer().enable();
	}
	public static void disableAccelerometer() {
		mActivity.getAccelerometer().disable();
	}
	
	//===========================================================
	// Method for analytics libraries
	//===========================================================
	public static void analyticsStartSession(String pType, String pApiKey) {
		// Creates and starts at most one object per type. Unknown types are ignored, and a repeat
		// call for an existing type does nothing even with a different key. onCreate starts
		// "umeng" with an empty key.
		if (mActivity.mAnalyticsObjs.get(pType) == null) {
			ZalreNixAnalyticsInterface pObj = null;
			if (pType.equals("flurry")) {
				pObj = new ZalreNixAnalyticsFlurry();
			}
			else if (pType.equals("umeng")) {
				pObj = new ZalreNixAnalyticsUMeng();
			}
			
			if (pObj != null) {
				pObj.startSession(pApiKey);
				mActivity.mAnalyticsObjs.put(pType, pObj);
			}
		}
	}
	
	public static void analyticsEndSession() {
		// Ends every session, but the objects stay in the map, so pause and resume still reach
		// them.
		for (Iterator<String> it = mActivity.mAnalyticsObjs.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			ZalreNixAnalyticsInterface val = mActivity.mAnalyticsObjs.get(key);
			val.endSession();
		}
	}
	
	public static void analyticsLogEvent(String pKey, String pInfo) {
		for (Iterator<String> it = mActivity.mAnalyticsObjs.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			ZalreNixAnalyticsInterface val = mActivity.mAnalyticsObjs.get(key);
			val.logForEvent(pKey, pInfo);
		}
	}
	
	public static void analyticsTraceBegin(String pKey, String pInfo) {
		for (Iterator<String> it = mActivity.mAnalyticsObjs.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			ZalreNixAnalyticsInterface val = mActivity.mAnalyticsObjs.get(key);
			val.traceBegin(pKey, pInfo);
		}
	}
	
	public static void analyticsTraceEnd(String pKey) {
		for (Iterator<String> it = mActivity.mAnalyticsObjs.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			ZalreNixAnalyticsInterface val = mActivity.mAnalyticsObjs.get(key);
			val.traceEnd(pKey);
		}
	}
	
	public ZalreNixBillingInterface getBillingObject() {
		return mBillingObject;
	}
	public int getBillingType() {
		return mBillingType;
	}
	public static void initPayTerm(int pPayTerm, String pArg0, String pArg1, String pArg2, String pArg3, String pArg4, boolean pSandBox) {
		//Init payment
		mActivity.mBillingType = pPayTerm;
		// Terms 1 (store), 2 (SoulPay MM) and 3 (AliPay) create a billing object. For any other term
		// the previous object, or null, stays in place, and the init message is sent only if one exists.
		if( pPayTerm == ZalreNixConstants.BILLING_SOULPAY )
		{
			mActivity.mBillingObject = new ZalreNixBillingSoulPayMM();
		}
		else if( pPayTerm == ZalreNixConstants.BILLING_STORE )
		{
			mActivity.mBillingObject = new ZalreNixBillingV3();
		}
		else if( pPayTerm == ZalreNixConstants.BILLING_ALIPAY )
		{
			mActivity.mBillingObject = new ZalreNixBillingAliPay();
		}
        // The message carries the five string arguments, the sandbox flag and the billing object,
        // so initialisation runs on the handler's thread.
        if( mActivity.mBillingObject != null )
        {
        	Message msg = new Message();
    		msg.what = ZalreNixHandler.HANDLER_INIT_BILLING;
    		msg.obj = new ZalreNixHandler.InitBillingMessage(pArg0, pArg1, pArg2, pArg3, pArg4, pSandBox, mActivity.mBillingObject);
    		
    		mActivity.mHandler.sendMessage(msg);
        }
	}
	
	/**
	 * Does nothing until initPayTerm has set a billing object; the SKUs travel as one string.
	 */
	public static void queryProducts(String pSkus) {
		if( mActivity.mBillingObject != null )
        {
			Message msg = new Message();
    		msg.what = ZalreNixHandler.HANDLER_QUERY_BILLING;
    		msg.obj = new ZalreNixHandler.QueryBillingMessage(pSkus, mActivity.mBillingObject);
    		
    		mActivity.mHandler.sendMessage(msg);
        }
	}
	
	public static void addProduct(String pProductId, String pTitle, String pDesc, String pPriceStr, float pPrice) {
		// Unlike the other billing calls, this one runs directly on the calling thread, not
		// through mHandler.
		if( mActivity.mBillingObject != null ) mActivity.mBillingObject.addProduct(pProductId, pTitle, pDesc, pPriceStr, pPrice);
	}
	
	public static void tryPurchase(String pSku, String pPayload) {
		//Start purchase
		if( mActivity.mBillingObject != null ) 
		{
			Message msg = new Message();
    		msg.what = ZalreNixHandler.HANDLER_TRY_BILLING;
    		msg.obj = new ZalreNixHandler.TryBillingMessage(pSku, pPayload, mActivity.mBillingObject);
    		
    		mActivity.mHandler.sendMessage(msg);
		}
	}

	public static void billingSetPurchaseResult(final int pRet, final String pInfo, final String pSignature) {
		// mBillingType is read when the Runnable runs on the GL thread, not when this method is
		// called.
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				ZalreNixActivity.nativeSetPurchaseResult(ZalreNixActivity.mActivity.mBillingType, pRet, pInfo, pSignature);
			}
		});
	}
	
	public static void billingAddProduct(String pID, String pTitle, String pDesc, String pPrice, float pfPrice) {
		// Called on the caller's thread; unlike billingSetPurchaseResult, nothing is queued on the
		// GL thread.
		nativeAddProduct(ZalreNixActivity.mActivity.mBillingType, pID, pTitle, pDesc, pPrice, pfPrice);
	}
	
	public static void loadAdBanner(final String pAdType, final String pPID, final String pKeyWords, final int pPos) {
		if (pAdType.equals("admob")) {
		}
		 
		// Banner messages are sent only when mAdBanner has been assigned; the game's activity
		// assigns it in its onCreate.
		if (mActivity.mAdBanner != null) {
			Message msg = new Message();
			msg.what = ZalreNixHandler.HANDLER_LOAD_ADBANNER;
			msg.obj = new ZalreNixHandler.LoadAdBannerMessage(pPID, pKeyWords, pPos);
			
			mActivity.mHandler.sendMessage(msg);
		}
	}
	
	public static void showAdBanner(final boolean pShow) {
		if(mActivity.mAdBanner != null) {
			Message msg = new Message();
			msg.what = ZalreNixHandler.HANDLER_SHOW_ADBANNER;
			msg.obj = new ZalreNixHandler.ShowAdBannerMessage(pShow);
			
			mActivity.mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Both ad result callbacks forward to native code directly on the calling thread.
	 */
	public static void loadAdDidOkay(final String pType, final int pWidth, final int pHeight) {
		nativeAdDidOkay(pType, pWidth, pHeight);
	}
	
    public static void loadAdDidFailed(final String pType, final String pError) {
		nativeAdDidFailed(pType, pError);
	}
	
    private static native void nativeAdDidFailed(final String pType, final String pError);
    private static native void nativeAdDidOkay(final String pType, final int pWidth, final int pHeight);
    private static native void nativeAddProduct(final int billingType, final String pID, final String pTitle, final String pDesc, final String pPrice, final float pfPrice);
    private static native void nativeSetPurchaseResult(final int billingType, int ret, final String pInfo, final String pSignature);
    
}

/*
 * Routes banner requests by ad-type string to an AdMob banner and reports outcomes to native code
 * through JNI. Static entry points forward to the last constructed instance, and only the type
 * "admob" does anything; other types are ignored. loadAdmob adds a full-window overlay holding the
 * AdView and starts a request. AdmobAdListener then calls adDidOkay, which positions the banner
 * and passes its 640x100 size to nativeAdDidOkay, or it calls adDidFailed with the error text.
 */
package com.ZalreNix.lib;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ZalreNixAdBanners {

	private AdView  mAdmobView  = null;
		
	/**
	 * Target of every static method, so an instance must be constructed before any of them runs.
	 */
	private static ZalreNixAdBanners mInstance = null;
	
	private int mAdBannerPos = 0;
	
	public ZalreNixAdBanners() {
		mInstance = this;
	}
	
	public static ZalreNixAdBanners getInstance() {
		return mInstance;
	}
	
	public static void loadAdBanner(final String AdType, final String PID, String pKeywords, int pAdBannerPos) {
		if(AdType.equals("admob")) {
			mInstance.loadAdmob(PID,pKeywords,pAdBannerPos);
		}
	}

	public static void showAdBanner(final String AdType) {
		if(AdType.equals("admob")) {
			mInstance.showAdmob(true);
		}
	}

	public static void hideAdBanner(final String AdType) {
		if(AdType.equals("admob")) {
			mInstance.showAdmob(false);
		}
	}
	
    /**
     * Returns 0x0 for any type other than "admob" and before the first load.
     */
    public Point getAdBannerSize(final String pAdType) {
    	Point Size = new Point(0, 0);
    	if(pAdType.equals("admob")) {
    		if (mAdmobView != null) {
	    		// AdSize, only One
	    		Size.x = 640;
	    		Size.y = 100;
    		}
    	}
    	return Size;
    }
    
    public static void adDidOkay(final String pAdType) {
    	Point Size = mInstance.getAdBannerSize(pAdType);
    	// Placement waits for a received ad; the position code saved by loadAdmob is applied at
    	// this point.
    	mInstance.setBannerPos(pAdType);
    	nativeAdDidOkay(pAdType, Size.x, Size.y);
    }
    
    public static void adDidFailed(final String pAdType, final String pResult) {
    	nativeAdDidFailed(pAdType, pResult);
    }
    
	/**
	 * Replaces the previous banner's full-window wrapper with a new one on every call.
	 */
	public void loadAdmob(final String PID, String pKeywords, int pAdBannerPos) {
		mAdBannerPos = pAdBannerPos;
		
        ZalreNixActivity pActivity = ZalreNixActivity.mActivity;
        if (mAdmobView != null) {
        	View oldLay = (View) mAdmobView.getParent();
        	((ViewGroup) oldLay.getParent()).removeView(oldLay);
        }
        mAdmobView = new AdView(pActivity, AdSize.BANNER, PID);
        mAdmobView.setAdListener(new AdmobAdListener());

        RelativeLayout lay = new RelativeLayout(pActivity);  
        lay.addView(mAdmobView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)); 
        // The wrapper covers the window, so the margins in setBannerPos can place the banner
        // anywhere over the content.
        pActivity.addContentView(lay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        AdRequest adRequest = new AdRequest();
		mAdmobView.loadAd(adRequest);
	}

	public void showAdmob(boolean pFlag) {
		if (mAdmobView != null) {
			if (pFlag) {
				mAdmobView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE hides the banner but it still takes up its layout space.
				mAdmobView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
    public void setBannerPos(final String pAdType) {
    	if(pAdType.equals("admob")) {
    		if (mAdmobView != null) {
        		RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            	int nWidth  = ZalreNixActivity.getScreenWidth ();
            	int nHeight = ZalreNixActivity.getScreenHeight();
            	//AdSize: 640x100
            	switch (mAdBannerPos) {
            		case 0: //left, bottom
            			Params.leftMargin = 0;
            			Params.topMargin  = nHeight - 100;
            			break;
            			
            		case 1: //middle, bottom
            			Params.leftMargin = (nWidth - 640)/2;
            			Params.topMargin  = nHeight - 100;
            			break;
            	}
            	
            	mAdmobView.setLayoutParams(Params);
        	}
    	}
    }
    
    // Admob
    
    public class AdmobAdListener implements AdListener {
    	/** Called when an ad is received. */
    	public void onReceiveAd(Ad ad) {
    		ZalreNixAdBanners.adDidOkay("admob");
    	}
    	
    	/** Called when an ad request failed. */
    	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
    		String szPrefix = "AdRequest.ErrorCode";
    		ZalreNixAdBanners.adDidFailed("admob", szPrefix + "." + error);
    	}
    	
    	public void onDismissScreen(Ad ad) {
    	}
    	
    	public void onLeaveApplication(Ad ad) {
    	}
    	
    	public void onPresentScreen(Ad ad) {
    	}
    }
    
    /**
     * Declared native, so their bodies live in a native library and are reached through JNI.
     */
    private static native void nativeAdDidOkay(final String pAdType, int nBannerWidth, int nBannerHeight); 
    private static native void nativeAdDidFailed(final String pAdType, final String pFailedReason);
}

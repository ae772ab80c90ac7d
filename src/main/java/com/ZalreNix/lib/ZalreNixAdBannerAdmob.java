/*
 * Shows a single AdMob banner as a full-window overlay on the game activity and reports load
 * results to ZalreNixActivity. loadAdBanner builds a new AdView inside a RelativeLayout added with
 * addContentView, then starts a request. The SDK calls AdmobAdListener, which reaches this object
 * through the static mInstance. On success, setBannerPos places the banner using the position code
 * stored at load time and the fixed 640x100 size, and then the activity is told that size.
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

public class ZalreNixAdBannerAdmob implements ZalreNixAdBannerInterface {
	/**
	 * Current banner; null until the first loadAdBanner, after which the other methods work on it.
	 */
	private AdView  mAdmobView  = null;
	/**
	 * Last constructed instance; the static listener callbacks reach banner state only through it.
	 */
	private static ZalreNixAdBannerAdmob mInstance = null;
	/**
	 * Placement code saved by loadAdBanner and read later by setBannerPos once an ad arrives.
	 */
	private int mAdBannerPos = 0;
	
	public ZalreNixAdBannerAdmob() {
		mInstance = this;
	}
	
	public static ZalreNixAdBannerAdmob getInstance() {
		return mInstance;
	}
	
	public void loadAdBanner(final String PID, String pKeywords, int pAdBannerPos) {
		mAdBannerPos = pAdBannerPos;
		
        // Each call replaces the previous banner's wrapper layout in the activity with a new one.
        if (mAdmobView != null) {
        	// The AdView's parent is the wrapper RelativeLayout; removing that wrapper from its
        	// own parent takes the old banner off screen before the new overlay is added.
        	View oldLay = (View) mAdmobView.getParent();
        	((ViewGroup) oldLay.getParent()).removeView(oldLay);
        }
        mAdmobView = new AdView(ZalreNixActivity.mActivity, AdSize.BANNER, PID);
        mAdmobView.setAdListener(new AdmobAdListener());

        RelativeLayout lay = new RelativeLayout(ZalreNixActivity.mActivity);  
        lay.addView(mAdmobView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)); 
        // MATCH_PARENT makes the wrapper cover the window, so the margins set in setBannerPos can
        // place the banner anywhere over the game content.
        ZalreNixActivity.mActivity.addContentView(lay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        AdRequest adRequest = new AdRequest();
		mAdmobView.loadAd(adRequest);
	}

	public void showAdBanner(final boolean pShow) {
		if (pShow) {
			mAdmobView.setVisibility(View.VISIBLE);
		} else {
			mAdmobView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reports 640x100 once a banner exists and 0x0 before the first load; the size is fixed and is
	 * not read from the view.
	 */
	public Point getAdBannerSize() {
    	Point Size = new Point(0, 0);
    	if (mAdmobView != null) {
    		// AdSize, only One
    		Size.x = 640;
    		Size.y = 100;
    	}
    	return Size;
    }
    
    public static void adDidOkay() {
    	Point Size = mInstance.getAdBannerSize();
    	// Positioning waits until an ad is received, and the activity is notified only after the
    	// banner is placed.
    	mInstance.setBannerPos();
    	ZalreNixActivity.loadAdDidOkay("admob", Size.x, Size.y);
    }
    
    public static void adDidFailed(final String pResult) {
    	ZalreNixActivity.loadAdDidFailed("admob", pResult);
    }
    
    public void setBannerPos() {
    	if (mAdmobView != null) {
    		RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        	int nWidth  = ZalreNixActivity.getScreenWidth ();
        	int nHeight = ZalreNixActivity.getScreenHeight();
        	//AdSize: 640x100
        	switch (mAdBannerPos) {
        		case 0:
        			if (nWidth < 640) {
        				Params.setMargins(0, 0, nWidth - 640, 100);
    				} else {
    					Params.setMargins(0, nHeight - 100, nWidth - 640, 0);
    				}
        			break;
        			
        		case 1:
        			if (nWidth < 640) {
        				Params.setMargins(0, 0, nWidth - 640, 100);
    				} else {
    					Params.setMargins(nWidth - 640, nHeight - 100, 0, 0);
    				}
        			break;
        			
        		case 2:
        			if (nWidth < 640) {
        				Params.setMargins(0, 0, nWidth - 640, 100);
    				} else {
    					Params.setMargins((nWidth - 640) / 2, nHeight - 100, (nWidth - 640) / 2, 0);
    				}
        			break;
        			
        		case 3:
        			if (nWidth < 640) {
        				Params.setMargins(0, 0, nWidth - 640, 100);
    				} else {
    					Params.setMargins(0, nHeight / 2 - 50, nWidth - 640, nHeight / 2 - 50);
    				}
        			break;

        		case 4:
        			if (nWidth < 640) {
        				Params.setMargins(0, 0, nWidth - 640, 100);
    				} else {
    					Params.setMargins(nWidth - 640, nHeight / 2 - 50, 0, nHeight / 2 - 50);
    				}
        			break;

        		case 5:
        			if (nWidth < 640) {
        				Params.setMargins(0, 0, nWidth - 640, 100);
    				} else {
    					Params.setMargins((nWidth - 640) / 2, nHeight / 2 - 50, (nWidth - 640) / 2, nHeight / 2 - 50);
    				}
        			break;
        			
        		case 6:
        			if (nWidth < 640) {
        				Params.setMargins(0, 0, nWidth - 640, 100);
    				} else {
    					Params.setMargins(0, 0, nWidth - 640, 100);
    				}
        			break;

        		case 7:
        			if (nWidth < 640) {
        				Params.setMargins(0, 0, nWidth - 640, 100);
    				} else {
    					Params.setMargins(nWidth - 640, 0, 0, 100);
    				}
        			break;

        		case 8:
        			if (nWidth < 640) {
        				Params.setMargins(0, 0, nWidth - 640, 100);
    				} else {
    					Params.setMargins((nWidth - 640) / 2, 0, (nWidth - 640) / 2, 100);
    				}
        			break;
        	}
        	
        	mAdmobView.setLayoutParams(Params);
    	}
    }
    
    // Admob
    
    public class AdmobAdListener implements AdListener {
    	/** Called when an ad is received. */
    	public void onReceiveAd(Ad ad) {
    		ZalreNixAdBannerAdmob.adDidOkay();
    	}
    	
    	/** Called when an ad request failed. */
    	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
    		String szPrefix = "AdRequest.ErrorCode";
    		// The reported text is this prefix, a dot, then the error enum's string form.
    		ZalreNixAdBannerAdmob.adDidFailed(szPrefix + "." + error);
    	}
    	
    	public void onDismissScreen(Ad ad) {
    	}
    	
    	public void onLeaveApplication(Ad ad) {
    	}
    	
    	public void onPresentScreen(Ad ad) {
    	}
    }
}

package com.ZalreNix.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ZalreNixGLRenderer implements GLSurfaceView.Renderer
{
	private long last;
	private static boolean mInitialized = false;
    private final static long NANOSECONDSPERSECOND = 1000000000L;
    private final static long NANOSECONDSPERMILLISECOND = 1000000L;
    // about 1/60 of a second
    private static long animationInterval = 16666666L;
    
    @Override
    public void onSurfaceCreated(GL10 pGL10, EGLConfig pEGLConfig)
    {
        if(!mInitialized)
        {
            nativeInit();
            this.last = System.nanoTime();
            
			pGL10.glClearColor(0.0f, 0.0f, 0.0f, 1.f);
			pGL10.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			
			ZalreNixActivity.mActivity.hideStartupDlg();
            mInitialized = true;
        }
    }
    
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
	}
	
    public void handleOnPause()
    {
        if (!mInitialized)
            return;

        nativeOnPause();
    }
    
    public void handleOnResume()
    {   
        if (!mInitialized)
            return;

        nativeOnResume();
        this.last = System.nanoTime();
    }
	
    @Override
	public void onDrawFrame(GL10 gl)
	{
        // these are used for calculation on a per frame
        long now = System.nanoTime();
        long interval = now - this.last;
            	
		nativeRender();
		
        // if the frame came in faster than the target interval, sleep for
        // twice the remaining time (nanoseconds converted to milliseconds)
        if (interval < ZalreNixGLRenderer.animationInterval)
        {
            try
            {
                Thread.sleep((ZalreNixGLRenderer.animationInterval - interval) * 2 / ZalreNixGLRenderer.NANOSECONDSPERMILLISECOND);
            }
            catch (Exception e)
            {
                // nothing to do here
            }
        }
        
        // at the end of the loop set the last time the current time
        this.last = now;    
	}

    private static native void nativeInit();
    private static native void nativeOnPause();
    private static native void nativeOnResume();
    private static native void nativeRender();
    static boolean isInitialized() { return mInitialized;}
}

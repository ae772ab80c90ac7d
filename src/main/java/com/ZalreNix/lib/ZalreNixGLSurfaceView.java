package com.ZalreNix.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL view: it creates the renderer and tells it of pause and resume on the GL thread.
 */
public class ZalreNixGLSurfaceView extends GLSurfaceView
{
	private final ZalreNixGLRenderer mRenderer;

	public ZalreNixGLSurfaceView(final Context pContext)
	{
		super(pContext);
		// The edit dialog gives the focus back to this view when it closes.
		this.setFocusableInTouchMode(true);
		this.mRenderer = new ZalreNixGLRenderer();
		this.setRenderer(this.mRenderer);
	}

	@Override
	public void onPause()
	{
		this.queueEvent(new Runnable() {
			@Override
			public void run()
			{
				ZalreNixGLSurfaceView.this.mRenderer.handleOnPause();
			}
		});
		super.onPause();
	}

	@Override
	public void onResume()
	{
		this.queueEvent(new Runnable() {
			@Override
			public void run()
			{
				ZalreNixGLSurfaceView.this.mRenderer.handleOnResume();
			}
		});
		super.onResume();
	}

	public int getViewWidth()
	{
		return this.getWidth();
	}

	public int getViewHeight()
	{
		return this.getHeight();
	}
}

package com.ZalreNix.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Full-screen translucent dialog that shows the startup image from ZalreNixActivity over a solid
 * background colour given at construction.
 */
public class ZalreNixStartupDialog extends Dialog
{

	protected int mBgColor;

	public ZalreNixStartupDialog(final Context pContext, int bgColor)
	{
		super(pContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mBgColor = bgColor;
	}

	@Override
	protected void onCreate(final Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);

		// The background drawable uses mBgColor, so areas the image does not cover show that
		// colour.
		getWindow().setBackgroundDrawable(new ColorDrawable(mBgColor));

		final LinearLayout layout = new LinearLayout(this.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// The image is built from the static activity rather than the dialog's context, so
		// ZalreNixActivity.mActivity must be set before the dialog is shown.
		ImageView imgView = new ImageView(ZalreNixActivity.mActivity);
		imgView.setImageResource(ZalreNixActivity.mActivity.getStartupImgId());
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.addView(imgView, imageParams);

		this.setContentView(layout, layoutParams);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}

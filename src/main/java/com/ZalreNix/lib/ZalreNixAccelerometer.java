/*
 * Registers for the default accelerometer through SensorManager and sends each reading to native
 * code. When the display rotation captured at construction is nonzero, x and y are remapped
 * according to the current configuration orientation. The values are then queued on the GL thread
 * through ZalreNixActivity.mActivity, where dispatchToNative hands them to nativeSensor. enable,
 * setInterval and disable share mIsEnabled, so registration and unregistration follow it.
 */
package com.ZalreNix.lib;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class ZalreNixAccelerometer implements SensorEventListener {
	private final Context mContext;

	private final Sensor mAccelerometer;
	private final SensorManager mSensorManager;
	/**
	 * Holds display.getRotation() as read once in the constructor, a Surface rotation constant
	 * where 0 is ROTATION_0. Later rotations never update it, and onSensorChanged remaps axes only
	 * when it is nonzero.
	 */
	private final int mNaturalOrientation;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ZalreNixAccelerometer(final Context pContext) {
		this.mContext = pContext;

		this.mSensorManager = (SensorManager) this.mContext
				.getSystemService(Context.SENSOR_SERVICE);
		this.mAccelerometer = this.mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		WindowManager windowManager = (WindowManager) this.mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		this.mNaturalOrientation = display.getRotation();
	}

	/**
	 * True while this listener is registered with mSensorManager, so enable() registers at most
	 * once and disable() unregisters only what was registered.
	 */
	private boolean mIsEnabled = false;

	public boolean isEnabled() {
		return mIsEnabled;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	
	public void enable() {
		if (!mIsEnabled) {
			this.mSensorManager.registerListener(this, this.mAccelerometer,
					SensorManager.SENSOR_DELAY_GAME);
			mIsEnabled = true;
		}
	}
	
	// Before Honeycomb only the fixed game delay is used; later the interval is scaled by 100000
	public void setInterval(float interval) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			this.mSensorManager.registerListener(this, this.mAccelerometer,
					SensorManager.SENSOR_DELAY_GAME);
		}
		else {
			// The interval is multiplied by 100000 to give a sampling period in microseconds, e.g.
			// 0.02 gives 2000. This registers without checking mIsEnabled.
			this.mSensorManager.registerListener(this, this.mAccelerometer, (int) (100000.0f * interval));
		}
		// The listener is registered now, so disable() must unregister it.
		mIsEnabled = true;
	}

	public void disable() {
		if (this.mIsEnabled) {
			// unregisterListener(this) removes this listener from every sensor it was registered
			// for, including registrations made by setInterval.
			this.mSensorManager.unregisterListener(this);
			this.mIsEnabled = false;
		}
	}

	public void dispatchToNative(float pX, float pY, float pZ) {
		nativeSensor(pX, pY, pZ);
	}
	
	//===========================================================
	// Methods for/from SuperClass/Interfaces
	//===========================================================
	
	@Override
	public void onSensorChanged(final SensorEvent pSensorEvent) {
		// Only accelerometer events are forwarded; values[0..2] are the x, y and z accelerations.
		if (pSensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float pX = pSensorEvent.values[0];
			float pY = pSensorEvent.values[1];
			float pZ = pSensorEvent.values[2];
			int orientation = mContext.getResources().getConfiguration().orientation;

			// Example: a reading of x=1, y=2 becomes x=-2, y=1 in landscape and x=2, y=-1 in
			// portrait. When mNaturalOrientation is 0, or the orientation is neither of these, the
			// values pass through unchanged.
			if (orientation == Configuration.ORIENTATION_LANDSCAPE && mNaturalOrientation != 0) {
				float temp = pX;
				pX = -pY;
				pY = temp;
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT && mNaturalOrientation != 0) {
				float temp = pX;
				pX = pY;
				pY = -temp;
			}
			
			// Final copies are needed because the anonymous Runnable below captures them, while pX
			// and pY were reassigned above.
			final float pX_ = pX;
			final float pY_ = pY;
			final float pZ_ = pZ;
			
			// The reading is not handed to native code on the sensor callback thread but queued on
			// the GL render thread. The call goes through the activity's accelerometer instance,
			// not necessarily this one.
			ZalreNixActivity.mActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					ZalreNixActivity.mActivity.getAccelerometer().dispatchToNative(pX_, pY_, pZ_);
				}
			});
		}
	}

	@Override
	public void onAccuracyChanged(Sensor pSensor, int pAccuracy) {
		/* Nothing. */
	}
	
	//===========================================================
	// Native methods
	//===========================================================
	
	public static native void nativeSensor(float pX, float pY, float pZ) ;

}

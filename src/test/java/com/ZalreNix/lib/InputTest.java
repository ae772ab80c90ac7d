/*
 * Checks how engine requests for message boxes, the text edit dialog and the accelerometer reach
 * Android, and how the answers reach the engine log. Requests can come from a thread other than
 * main, so tests idle the main looper before looking at dialogs. Ending an edit runs on the GL
 * thread, which one test blocks to show that Back ends an edit once. An accelerometer sensor is
 * added before the activity is built.
 */
package com.ZalreNix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bakumens.ALittleWar.ALittleWar;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class InputTest {
	private SensorManager mSensors;
	private ALittleWar mActivity;

	@Before
	public void start() {
		mSensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(mSensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		mActivity = Robolectric.buildActivity(ALittleWar.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog showMessageBoxFromAWorker() throws InterruptedException {
		// The engine calls showMessageBox from a worker thread; after it ends, idling the main
		// looper lets the box appear before it is fetched.
		Thread engine = new Thread(() -> ZalreNixActivity.showMessageBox("Retreat", "Leave the battle?", "Yes", "No"));
		engine.start();
		engine.join();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void messageBoxButtonsReachTheEngine() throws Exception {
		AlertDialog box = showMessageBoxFromAWorker();
		assertTrue(box.isShowing());
		assertEquals("Retreat", shadowOf(box).getTitle().toString());
		assertEquals("Leave the battle?", shadowOf(box).getMessage().toString());
		assertEquals("Yes", box.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("No", box.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// The box cannot be cancelled, so only its buttons answer.
		assertFalse(shadowOf(box).isCancelable());
		box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button sends 0 and the negative sends 1, and both close the box.
		Logs.await("engine", "ZalreNixActivity.nativeMsgBtn 0");
		assertFalse(box.isShowing());

		box = showMessageBoxFromAWorker();
		box.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Logs.await("engine", "ZalreNixActivity.nativeMsgBtn 1");
		assertFalse(box.isShowing());
	}

	private static EditText showEditDlg(String text, int kbType, int password, int maxLength) {
		ZalreNixActivity.showEditDlg(text, "Your name", kbType, password, maxLength, 10, 20, 30);
		idle();
		// The field of the dialog showing now, once idling has created it.
		return ZalreNixEditDialog.getCurrentDialog().getInputEdit();
	}

	@Test
	public void editDialogDoneOrBackEndsTheEdit() throws Exception {
		EditText edit = showEditDlg("Hero", 0, 0, 0);
		ZalreNixEditDialog dialog = ZalreNixEditDialog.getCurrentDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Hero", edit.getText().toString());
		assertEquals("Your name", edit.getHint().toString());
		edit.setText("Knight");
		// Done sends the text to the engine, keeps it in mInputBoxValue, closes the dialog and
		// gives focus back to the GL view.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Logs.await("engine", "ZalreNixActivity.nativeEditDidEnd \"Knight\"");
		idle();
		assertEquals("Knight", ZalreNixEditDialog.mInputBoxValue);
		assertFalse(dialog.isShowing());
		assertTrue(mActivity.getGLSurfaceView().isFocused());

		edit = showEditDlg("Mage", 0, 0, 0);
		dialog = ZalreNixEditDialog.getCurrentDialog();
		// Lets 200 ms of delayed main-thread work from opening the dialog run before typing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		edit.setSelection(edit.length());
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertEquals("Magea", edit.getText().toString());
		assertTrue(dialog.isShowing());
		// Back's down and up both reach the field before the GL thread ends the edit: it ends once.
		CountDownLatch held = new CountDownLatch(1);
		CountDownLatch ran = new CountDownLatch(1);
		// The GL thread is blocked, so work from both Back events waits in its queue. ran is
		// queued behind them, so when it fires both have run, and only one end may have reached
		// the engine.
		mActivity.runOnGLThread(() -> {
			try {
				held.await();
			} catch (InterruptedException e) {
			}
		});
		// Back down is consumed by the field before the input method gets it.
		assertTrue(edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		mActivity.runOnGLThread(ran::countDown);
		held.countDown();
		assertTrue(ran.await(10, TimeUnit.SECONDS));
		assertEquals(1, Collections.frequency(Logs.of("engine"), "ZalreNixActivity.nativeEditDidEnd \"Magea\""));
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void editDialogKeyboardPasswordLengthAndMargins() {
		int text = InputType.TYPE_CLASS_TEXT;
		int number = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
		int[] types = {text, number, number, text | InputType.TYPE_TEXT_VARIATION_URI, InputType.TYPE_CLASS_PHONE,
				text | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, text, 0};
		for (int kbType = 0; kbType < types.length; kbType++) {
			// kbType picks the input type: 0 and 6 are text, 1 and 2 signed decimal numbers, 3
			// URI, 4 phone, 5 email, and 7 none.
			assertEquals("kbType " + kbType, types[kbType], showEditDlg("", kbType, 0, 0).getInputType());
		}
		// A password replaces the phone type of kbType 4 with a text password.
		assertEquals(text | InputType.TYPE_TEXT_VARIATION_PASSWORD, showEditDlg("", 4, 1, 0).getInputType());

		EditText limited = showEditDlg("", 0, 0, 3);
		// maxLength 3 cuts longer text to 3 characters, while 0 sets no limit.
		limited.setText("abcdef");
		assertEquals("abc", limited.getText().toString());
		EditText unlimited = showEditDlg("", 0, 0, 0);
		unlimited.setText("abcdef");
		assertEquals("abcdef", unlimited.getText().toString());

		LinearLayout.LayoutParams margins = (LinearLayout.LayoutParams) unlimited.getLayoutParams();
		// The field's left, top and right margins come from the last three arguments of
		// showEditDlg.
		assertEquals(10, margins.leftMargin);
		assertEquals(20, margins.topMargin);
		assertEquals(30, margins.rightMargin);
	}

	private static void read(ZalreNixAccelerometer accelerometer, float x, float y, float z) {
		// Feeds a reading straight to the listener, bypassing the sensor manager.
		accelerometer.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {x, y, z}).setTimestamp(1).build());
	}

	@Test
	public void accelerometerReadingsReachTheEngineWhileEnabled() throws Exception {
		ZalreNixAccelerometer accelerometer = mActivity.getAccelerometer();
		ZalreNixActivity.enableAccelerometer();
		// A second enable keeps it enabled and registered.
		ZalreNixActivity.enableAccelerometer();
		assertTrue(accelerometer.isEnabled());
		assertTrue(shadowOf(mSensors).hasListener(accelerometer));
		shadowOf(mSensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(mSensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {1, 2, 3}).setTimestamp(1).build());
		Logs.await("engine", "ZalreNixAccelerometer.nativeSensor 1 2 3");

		ZalreNixActivity.disableAccelerometer();
		assertFalse(shadowOf(mSensors).hasListener(accelerometer));
		// Setting an interval registers the listener again, even after disable.
		accelerometer.setInterval(0.02f);
		assertTrue(shadowOf(mSensors).hasListener(accelerometer));
	}

	@Test
	public void accelerometerAxesFollowTheRotationAtConstruction() throws Exception {
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		// Built while the display is rotated 90 degrees.
		ZalreNixAccelerometer rotated = new ZalreNixAccelerometer(RuntimeEnvironment.getApplication());
		RuntimeEnvironment.setQualifiers("land");
		read(rotated, 1, 2, 3);
		// At 90 degrees in landscape, x and y become -y and x: (1, 2) gives (-2, 1).
		Logs.await("engine", "ZalreNixAccelerometer.nativeSensor -2 1 3");
		RuntimeEnvironment.setQualifiers("port");
		read(rotated, 1, 2, 4);
		// In portrait they become y and -x: (1, 2) gives (2, -1); z passes through unchanged.
		Logs.await("engine", "ZalreNixAccelerometer.nativeSensor 2 -1 4");

		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
		ZalreNixAccelerometer upright = new ZalreNixAccelerometer(RuntimeEnvironment.getApplication());
		RuntimeEnvironment.setQualifiers("land");
		read(upright, 1, 2, 5);
		// At rotation 0 the axes pass through unchanged, even in landscape.
		Logs.await("engine", "ZalreNixAccelerometer.nativeSensor 1 2 5");
	}
}

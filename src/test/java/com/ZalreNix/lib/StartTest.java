/*
 * Builds the game activity under Robolectric and checks that a startup dialog showing the startup
 * drawable appears at once. It then gives the activity's views their surfaces through Launcher so
 * the GL thread starts rendering. Once a render shows up in the "engine" log, it checks that init
 * came first and only once, and that the dialog has closed.
 */
package com.ZalreNix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bakumens.ALittleWar.ALittleWar;
import com.bakumens.ALittleWar.R;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import device.Launcher;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startupImageShowsUntilTheEngineInitsThenFramesRender() throws Exception {
		ALittleWar activity = Robolectric.buildActivity(ALittleWar.class).setup().get();
		Dialog startup = ShadowDialog.getLatestDialog();
		assertTrue(startup instanceof ZalreNixStartupDialog);
		assertTrue(startup.isShowing());
		// The image is the first child of the first child of the dialog's content view, so a
		// change to the dialog's layout breaks these casts.
		ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) startup.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals(R.drawable.startup, shadowOf(image.getDrawable()).getCreatedFromResId());

		// Without surfaces the GL thread never draws, and the await below fails after its 1000
		// tries of about 10 ms.
		Launcher.giveSurfaces(activity.getWindow().getDecorView());
		Logs.await("engine", "ZalreNixGLRenderer.nativeRender");
		// Runs the main-looper work that rendering posted before the dialog is checked.
		shadowOf(Looper.getMainLooper()).idle();

		List<String> engine = Logs.of("engine");
		assertEquals("ZalreNixGLRenderer.nativeInit", engine.get(0));
		// Init must happen exactly once, even though frames keep rendering.
		assertEquals(1, Collections.frequency(engine, "ZalreNixGLRenderer.nativeInit"));
		assertFalse(startup.isShowing());
	}
}

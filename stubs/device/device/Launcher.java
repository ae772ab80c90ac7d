package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Device stand-in: the phone for the README's start command. It prints the Android log, starts the
 * manifest's launcher activity, gives its views a surface, lets it draw, then pauses, resumes and
 * destroys it. Not named *Test: the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void launch() throws Exception {
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Log.i("launcher", "start " + intent.getComponent().flattenToShortString());
		ActivityController<? extends Activity> phone = Robolectric.buildActivity(main, intent).setup();
		giveSurfaces(phone.get().getWindow().getDecorView());
		play(300);
		Log.i("launcher", "pause");
		phone.pause();
		play(100);
		Log.i("launcher", "resume");
		phone.resume();
		play(100);
		Log.i("launcher", "destroy");
		phone.pause().stop().destroy();
		play(100);
	}

	/** Lets the GL thread draw while the main looper runs what it is given. */
	private static void play(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Gives each SurfaceView under the root a surface of its own size, as the display does. */
	public static void giveSurfaces(View root) {
		if (root instanceof SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(root)).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
			}
			holder.emitSurfaceChanged(PixelFormat.RGB_565, root.getWidth(), root.getHeight());
		} else if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				giveSurfaces(group.getChildAt(i));
			}
		}
	}
}

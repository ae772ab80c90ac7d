package device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Device stand-in: the display's pause and resume of a GL view. As on a device, pausing the view stops
 * its GL thread's frames and resuming starts them again; the GL threads still end after each test.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLView extends ShadowGLSurfaceView {
	@RealObject
	private GLSurfaceView mView;

	@Implementation
	@Override
	protected void onPause() {
		reflector(GLView.class, mView).onPause();
	}

	@Implementation
	@Override
	protected void onResume() {
		reflector(GLView.class, mView).onResume();
	}

	@ForType(GLSurfaceView.class)
	interface GLView {
		@Direct
		void onPause();

		@Direct
		void onResume();
	}
}

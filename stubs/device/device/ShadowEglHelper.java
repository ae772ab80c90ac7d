package device;

import com.google.android.gles_jni.GLImpl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Device stand-in: the display's EGL for GLSurfaceView's GL thread. There is no GPU here, so the
 * context and surface are always there, a frame takes about 1/60 s to show, and GL calls do nothing.
 */
@Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
public class ShadowEglHelper {

	@Implementation
	protected void start() {
	}

	@Implementation
	protected boolean createSurface() {
		return true;
	}

	@Implementation
	protected GL createGL() {
		GL10 gl = new GLImpl();
		return gl;
	}

	@Implementation
	protected int swap() {
		try {
			Thread.sleep(16);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return EGL10.EGL_SUCCESS;
	}

	@Implementation
	protected void destroySurface() {
	}

	@Implementation
	protected void finish() {
	}
}

package device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Device stand-in: the GPU behind com.google.android.gles_jni.GLImpl. Its native calls do nothing.
 */
@Implements(className = "com.google.android.gles_jni.GLImpl", isInAndroidSdk = false)
public class ShadowGLImpl {

	@Implementation
	protected static void _nativeClassInit() {
	}

	@Implementation
	protected void glClearColor(float red, float green, float blue, float alpha) {
	}

	@Implementation
	protected void glClear(int mask) {
	}
}

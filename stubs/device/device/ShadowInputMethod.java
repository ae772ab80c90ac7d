package device;

import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

/**
 * Device stand-in: the input method. It is active while the soft keyboard is shown.
 */
@Implements(InputMethodManager.class)
public class ShadowInputMethod extends ShadowInputMethodManager {

	@Implementation
	@Override
	protected boolean isActive() {
		return isSoftInputVisible();
	}
}

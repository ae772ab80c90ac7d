/*
 * Edit field created by ZalreNixEditDialog; its only change from EditText is the pre-IME handling
 * of Back.
 */
package com.ZalreNix.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ZalreNixEditText extends EditText {

    public ZalreNixEditText(Context context) {
        super(context);
    }

    public ZalreNixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZalreNixEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Back's key-down while the IME is active saves the text and closes the dialog just like Done,
     * then returns true to consume the key. Every other key event takes the usual pre-IME path.
     */
    @Override
    public boolean dispatchKeyEventPreIme (KeyEvent event)
    {
    	// Defaults to true so the Back branch consumes the event; only the else branch asks the
    	// superclass.
    	boolean ret = true;

        InputMethodManager inputMgr = (InputMethodManager)ZalreNixActivity.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the key-down is intercepted; the matching key-up falls to the superclass path.
        if (inputMgr.isActive() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            ZalreNixEditDialog.getCurrentDialog().UpdateIBValue();
            // Same closing sequence as the dialog's Done handler, so both ways of ending input
            // save mInputBoxValue before handleEditDidEnd is called.
            ZalreNixActivity.mActivity.runOnGLThread(new Runnable()
            {
                public void run()
                {
                    InputMethodManager inputMgr = (InputMethodManager)ZalreNixActivity.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.hideSoftInputFromWindow(ZalreNixEditDialog.getCurrentDialog().getInputEdit().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//0不好使
                    ZalreNixEditDialog.getCurrentDialog().dismiss();
                    ZalreNixActivity.handleEditDidEnd(); //通知完成
                    ZalreNixActivity.mActivity.getGLSurfaceView().requestFocus();//对于键盘后续处理很重要
                }
            });
        }
        else
        {
        	ret = super.dispatchKeyEventPreIme(event);
        }

        return ret;
    }
}

/*
 * Shows a full-screen, half-transparent dialog holding one ZalreNixEditText and collects a single
 * line of input. The constructor records the text, hint, keyboard type, password flag, length
 * limit and margins. onCreate builds the layout, opens the soft keyboard after a short delay and
 * applies the input settings. Pressing Done, or Back in ZalreNixEditText, copies the text into the
 * static mInputBoxValue. Then, on the GL thread, the keyboard is hidden, the dialog dismissed,
 * ZalreNixActivity.handleEditDidEnd called and focus returned to the GL view.
 */
package com.ZalreNix.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

/**
 * Full-screen translucent single-line input. The last instance built is reachable through
 * getCurrentDialog, which the callbacks and ZalreNixEditText use.
 */
public class ZalreNixEditDialog extends Dialog {
    /**
     * Last confirmed text, written only by UpdateIBValue; it keeps its value after the dialog
     * closes and is null until the first confirm.
     */
    public static String mInputBoxValue;
    /**
     * Replaced by every constructor call, so with two dialogs alive the callbacks act on the newer
     * one.
     */
    private static ZalreNixEditDialog mDialog = null;
    // Text
    private final String mTextValue;
    // Hint
    private final String mHint;
    /**
     * Keyboard type selector, 0 to 6 as mapped in onCreate; any other value leaves the input type
     * at 0.
     */
    private final int mKbType;
    private final int mPassword;
    /**
     * Maximum characters; 0 or less means no limit.
     */
    private final int mMaxLength;
    /**
     * mLeft, mTop and mRight become the edit field's margins in pixels.
     */
    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private EditText mInputEditText;

    /**
	 * 构造函数
	 */
	public ZalreNixEditDialog(Context context, String value, String hint, int kbType, int password, int maxLength, int left, int top, int right)
    {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mTextValue = value;
        mHint = hint;
        mKbType = kbType;
        mPassword = password;
        mMaxLength = maxLength;
        mLeft = left;
        mTop = top;
        mRight = right;
        mDialog = this;
	}

    public static ZalreNixEditDialog getCurrentDialog()
    {
        return mDialog;
    }

    public EditText getInputEdit()
    {
        return mInputEditText;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Alpha 128 of 255 dims the screen behind the field to about half.
		getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(128, 0, 0, 0)));

		// 采用单行输入框
		LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

		// 创建文本输入框
        mInputEditText = new ZalreNixEditText(getContext());
		LayoutParams editTextParams =
				new LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
		editTextParams.topMargin = mTop;
		editTextParams.leftMargin = mLeft;
		editTextParams.rightMargin = mRight;
		layout.addView(mInputEditText, editTextParams);
		mInputEditText.requestFocus();
        // The keyboard is requested 200 ms later, on the field returned by getCurrentDialog at
        // that moment rather than necessarily the one created here.
        mInputEditText.postDelayed(new Runnable() {//延迟展示键盘
            @Override
            public void run() {
                //使用InputMethodManager类
                InputMethodManager inputMgr = (InputMethodManager)ZalreNixActivity.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.showSoftInput(ZalreNixEditDialog.getCurrentDialog().getInputEdit(), 0);
            }
        }, 200);
		mInputEditText.setOnEditorActionListener(new OnEditorActionListener()
        {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
	            if (actionId == EditorInfo.IME_ACTION_DONE)
                {
	            	//点击完成
	            	ZalreNixEditDialog.getCurrentDialog().UpdateIBValue();
                    // The text is saved on the UI thread before the rest is queued, so
                    // mInputBoxValue is already set when handleEditDidEnd runs.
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
	            // Returning false leaves the action unconsumed, so the editor's own handling of
	            // Done still runs.
	            return false;
	        }
	    });

		// 设置内容
		this.setContentView(layout, layoutParams);
		// 全屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mInputEditText.setText(mTextValue);
		mInputEditText.setHint(mHint);
		mInputEditText.setSingleLine();
        mInputEditText.setTextSize(16);
		// 不使用全屏输入界面
        int imeOptions = mInputEditText.getImeOptions();
        // NO_EXTRACT_UI keeps the keyboard from replacing the dialog with its full-screen editor,
        // for example in landscape.
        mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// 判断键盘类型
		int inputModeConstraints = 0;
		switch (mKbType)
        {
            case 0:
                inputModeConstraints = InputType.TYPE_CLASS_TEXT;
                break;
            case 1:
            case 2:
                inputModeConstraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case 3:
                inputModeConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                break;
            case 4:
                inputModeConstraints = InputType.TYPE_CLASS_PHONE;
                break;
            case 5:
                inputModeConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case 6:
                inputModeConstraints = InputType.TYPE_CLASS_TEXT;
                break;
        }
        // The password flag overrides whatever keyboard type was chosen, so kbType 1 with password
        // 1 still gives a masked text field.
        if(mPassword == 1)
        {
            inputModeConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD; //密码掩码
        }
		mInputEditText.setInputType(inputModeConstraints);
        // For example, maxLength 8 caps input at 8 characters, pasted text included, since the
        // length filter trims anything past the limit.
        if(mMaxLength > 0)
        {
        	InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(mMaxLength) };
        	mInputEditText.setFilters(filters);
        }
	}

    public void UpdateIBValue()
    {
        // Reads the live field, so it must run after onCreate has built mInputEditText.
        mInputBoxValue = mInputEditText.getText().toString();
    }
}

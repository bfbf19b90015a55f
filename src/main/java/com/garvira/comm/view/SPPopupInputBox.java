/*
 * Shows a dialog with a text field and, when check text is given, a checkbox, stacked vertically
 * in a padded layout with confirm and cancel buttons. When the dialog closes, the callback
 * receives the typed text for the positive button and null for any other button, along with the
 * checkbox state.
 */
package com.garvira.comm.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garvira.comm.utils.SPViewUtil;

public class SPPopupInputBox extends SPPopup {

	private LinearLayout mRootView;
	private EditText mEditText;
	private CheckBox mCheckBox;
	private SPInputBoxCallback mCallback;
	
	public static SPPopupInputBox inputBox(Context context, CharSequence title, CharSequence checktext, SPInputBoxCallback callback) {
		return inputBox(context, title, InputType.TYPE_CLASS_TEXT, checktext, null, null, callback);
	}
	
	/**
	 * The hint falls back to the title. The checkbox is always created but only added when it has
	 * text, so reading its state still works, giving false, when it is hidden.
	 */
	public static SPPopupInputBox inputBox(Context context, CharSequence title, int inputType, CharSequence checktext,
			CharSequence hint, CharSequence text, SPInputBoxCallback callback) {
		SPPopupInputBox dlg = new SPPopupInputBox(callback);
		dlg.mRootView = new LinearLayout(context);
		int padding = (int)SPViewUtil.dp2px(context, 16);
		dlg.mRootView.setPadding(padding, padding, padding, padding);
		dlg.mRootView.setOrientation(LinearLayout.VERTICAL);
		dlg.mRootView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		dlg.mEditText = new EditText(context);
		dlg.mEditText.setInputType(inputType);
		dlg.mEditText.setHint((hint == null) ? title : hint);
		dlg.mEditText.setText((text == null) ? "" : text);
		dlg.mRootView.addView(dlg.mEditText, new LinearLayout.LayoutParams(
				(int)SPViewUtil.dp2px(context, 240), 
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dlg.mCheckBox = new CheckBox(context);
		if (!TextUtils.isEmpty(checktext)) {
			dlg.mCheckBox.setText(checktext);
			dlg.mRootView.addView(dlg.mCheckBox, new LinearLayout.LayoutParams(
					(int)SPViewUtil.dp2px(context, 240), 
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		dlg.build(context, title, null, dlg.mRootView, "确定", "取消", null).show();
		return dlg;
	}
	
	protected SPPopupInputBox(SPInputBoxCallback callback) {
		super(null);
		mCallback = callback;
	}

	@Override
	protected void onClosePopup(int which) {
		String value = null;
		if (which == DialogInterface.BUTTON_POSITIVE) {
			value = mEditText.getText().toString();
		}
		if (mCallback != null) {
			mCallback.OnInputBoxText(value, mCheckBox.isChecked());
		}
	}

	public interface SPInputBoxCallback {
		void OnInputBoxText(String value, boolean isCheckBoxChecked);
	}
	
}

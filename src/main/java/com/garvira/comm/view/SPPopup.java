/*
 * Base class for the app's modal alert dialogs. build() sets up a non-cancelable builder with
 * tinted message and button text and creates the dialog at once. Its show() makes a new dialog and
 * stores it as mDialog, so mDialog refers to the dialog that is showing. A button or list click
 * runs onClick, then close, which notifies the optional listener, dismisses, and hands the index
 * to the subclass's onClosePopup. setTitle and setMessage repost themselves to the main thread
 * when called from another thread.
 */
package com.garvira.comm.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.garvira.comm.utils.SPIntentUtil;
import com.garvira.comm.utils.SPSystemUtil;

public abstract class SPPopup implements DialogInterface.OnClickListener, DialogInterface.OnShowListener {

	protected AlertDialog mDialog = null;
	protected SPPopupClosedListener mListener = null;

	/**
	 * The text is inserted into HTML unescaped, so any markup it contains is rendered rather than
	 * shown as text.
	 */
	public static CharSequence tintMessage(CharSequence msg) {
		return Html.fromHtml("<font color='#ff7900'>" + msg + "</font>");
	}
	
	public static CharSequence tintButtonText(CharSequence txt) {
		return Html.fromHtml("<font color='#13a0d6'>" + txt + "</font>");
	}
	
	/**
	 * Uses Holo Light below Lollipop and a Material light alert theme otherwise. The Lollipop
	 * constant stays inside the annotated helper below.
	 */
	public static int theme() {
		return (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ?
				AlertDialog.THEME_HOLO_LIGHT :
					themeL();
	}

	public static int themeFS() {
		return (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ?
				android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen :
					themeFSL();
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static int themeL() {
		return android.R.style.Theme_Material_Light_Dialog_Alert;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static int themeFSL() {
		return android.R.style.Theme_Material_Light_NoActionBar_Fullscreen;
	}
	
	protected SPPopup(SPPopupClosedListener l) {
		mListener = l;
	}

	/**
	 * Only non-empty texts add a title, message or button, and each button reports back to this
	 * object. The dialog created here lets calls like setTitle work before show, and show then
	 * replaces it with the one it creates.
	 */
	protected AlertDialog.Builder build(
			Context context, 
			CharSequence title,
			CharSequence message,
			View view,
			CharSequence btnPositive,
			CharSequence btnNegative,
			CharSequence btnNeutrial) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, theme()) {
			@Override
			public AlertDialog show() {
				mDialog = create();
				mDialog.setCanceledOnTouchOutside(false);
				mDialog.setOnShowListener(SPPopup.this);
				mDialog.show();
				return mDialog;
			}
		};
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(message)) {
			builder.setMessage(tintMessage(message));
		}
		builder.setCancelable(false);
		if (view != null) {
			builder.setView(view);
		}
		if (!TextUtils.isEmpty(btnPositive)) {
			builder.setPositiveButton(tintButtonText(btnPositive), this);
		}
		if (!TextUtils.isEmpty(btnNegative)) {
			builder.setNegativeButton(tintButtonText(btnNegative), this);
		}
		if (!TextUtils.isEmpty(btnNeutrial)) {
			builder.setNeutralButton(tintButtonText(btnNeutrial), this);
		}
		mDialog = builder.create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnShowListener(this);
		return builder;
	}

	public AlertDialog dialog() {
		return mDialog;
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
	}

	/**
	 * which is a DialogInterface button code (positive -1, negative -2) or a list item index. Any
	 * other value, such as item index 3, is reported as neutral. onClosePopup always runs, even
	 * without a listener.
	 */
	public void close(int which) {
		if (mListener != null) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				mListener.onDismissPositive(mDialog);
			}
			else if (which == DialogInterface.BUTTON_NEGATIVE) {
				mListener.onDismissNegative(mDialog);
			}
			// an item index of 0 notifies no listener
			else if (which != 0) {
				mListener.onDismissNeutral(mDialog);
			}
		}
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		onClosePopup(which);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		close(which);
	}

	/**
	 * Off the main thread it posts itself with no delay and returns at once, so the title changes
	 * later. On the main thread it applies the title directly.
	 */
	public SPPopup setTitle(final CharSequence title) {
		if (mDialog != null) {
			if (SPSystemUtil.isRunInMainThread()) {
				mDialog.setTitle(title);
			}
			else {
				SPIntentUtil.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						setTitle(title);
					}
				}, 0);
			}
		}
		return this;
	}

	public SPPopup setMessage(final CharSequence msg) {
		if (mDialog != null) {
			if (SPSystemUtil.isRunInMainThread()) {
				mDialog.setMessage(SPPopup.tintMessage(msg));
			}
			else {
				SPIntentUtil.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						setMessage(msg);
					}
				}, 0);
			}
		}
		return this;
	}
	
	protected abstract void onClosePopup(int which);
	
}

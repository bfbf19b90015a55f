// Stand-in for the VPN SDK's SPPopupMsgBox (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.view;

import android.content.Context;

/**
 * A message dialog with up to three buttons.
 */
public class SPPopupMsgBox extends SPPopup {

    /**
     * A message with one 确定 button.
     */
    public static SPPopupMsgBox popup(Context context, CharSequence title, CharSequence message) {
        return msgbox(context, title, message, null, "确定", null, null);
    }

    public static SPPopupMsgBox msgbox(Context context, CharSequence title, CharSequence message,
                                       SPPopupClosedListener listener, CharSequence btnPositive,
                                       CharSequence btnNegative, CharSequence btnNeutral) {
        SPPopupMsgBox box = new SPPopupMsgBox(listener);
        box.build(context, title, message, null, btnPositive, btnNegative, btnNeutral);
        box.mDialog.show();
        return box;
    }

    protected SPPopupMsgBox(SPPopupClosedListener listener) {
        super(listener);
    }

    @Override
    protected void onClosePopup(int which) {
    }
}

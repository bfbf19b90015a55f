// Stand-in for the VPN SDK's SPPopupWaiting (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.view;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * A busy dialog: a spinner with a message and optional buttons.
 */
public class SPPopupWaiting extends SPPopup {

    /**
     * Builds the dialog without showing it.
     */
    public static SPPopupWaiting create(Context context, CharSequence message, SPPopupClosedListener listener,
                                        CharSequence btnPositive, CharSequence btnNegative, CharSequence btnNeutral) {
        SPPopupWaiting waiting = new SPPopupWaiting(listener);
        waiting.build(context, null, message, new ProgressBar(context), btnPositive, btnNegative, btnNeutral);
        return waiting;
    }

    /**
     * Builds and shows a waiting dialog with a title and no buttons.
     */
    public static SPPopupWaiting popup(Context context, CharSequence title, SPPopupClosedListener listener,
                                       CharSequence btnNegative) {
        SPPopupWaiting waiting = create(context, "", listener, null, btnNegative, null);
        waiting.setTitle(title);
        waiting.mDialog.show();
        return waiting;
    }

    protected SPPopupWaiting(SPPopupClosedListener listener) {
        super(listener);
    }

    @Override
    protected void onClosePopup(int which) {
    }
}

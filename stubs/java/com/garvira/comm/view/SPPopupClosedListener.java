// Stand-in for the VPN SDK's SPPopupClosedListener (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.view;

import android.content.DialogInterface;

/**
 * Told which button closed an SPPopup; override the ones of interest.
 */
public class SPPopupClosedListener {
    public void onDismissPositive(DialogInterface dialog) {
    }

    public void onDismissNegative(DialogInterface dialog) {
    }

    public void onDismissNeutral(DialogInterface dialog) {
    }
}

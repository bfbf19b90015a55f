// Stand-in for the VPN SDK's SPAuthViewKit (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.sdk.auth;

import android.content.Context;

import com.garvira.comm.view.SPPopupMsgBox;

public final class SPAuthViewKit {
    private SPAuthViewKit() {
    }

    public static void showMsgBox(Context context, String title, String message) {
        SPPopupMsgBox.popup(context, title, message);
    }
}

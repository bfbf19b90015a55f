/*
 * Starts a phone call once the CALL_PHONE runtime permission has been granted.
 */
package com.belvovio.smart_logistics.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class CallUtil {

    /**
     * Passed with the permission request; the activity's onRequestPermissionsResult receives the
     * result with this code.
     */
    private static final int REQUEST_CALL_PHONE = 1001;

    /**
     * Calls the number when the phone permission is granted; otherwise asks for it, and the user
     * taps again once it is given.
     */
    public static void callPermission(Activity activity, String phone) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
            return;
        }
        // ACTION_CALL dials at once with no dialer confirmation. The number goes into the tel: URI
        // as given.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}

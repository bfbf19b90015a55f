/*
 * of() finds the fragment by tag, or adds it once and runs the transaction at once, so the
 * returned instance is always attached. Each request stores its callback in a map under its
 * request code. The matching result removes and invokes that callback, so each one fires at most
 * once and unknown codes are ignored. Permission requests get codes from a counter starting at 1,
 * while activity requests use the caller's code.
 */
package com.melvenex.canteen.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A view-less fragment kept in an activity so that activity results and permission results come
 * back here without the activity forwarding them. Main thread only.
 */
@SuppressWarnings("deprecation")
public class RequestFragment extends Fragment {

    /**
     * The tag by which of() finds the single instance in each activity.
     */
    private static final String TAG = "com.melvenex.canteen.activity.RequestFragment";

    /**
     * Receives a permission request's outcome; an empty result means the request was cancelled.
     */
    public interface PermissionCallback {
        void onResult(List<String> denied, boolean canceled);
    }

    private final Map<Integer, ActivityResultReceiver> resultReceivers = new HashMap<>();
    private final Map<Integer, PermissionCallback> permissionCallbacks = new HashMap<>();
    private int nextPermissionRequestCode = 1;

    public static RequestFragment of(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fragment.setRetainInstance(true);
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // Runs the add now rather than later, so the fragment is attached before
            // startActivityForResult needs it and a second of() call finds this instance.
            manager.executePendingTransactions();
        }
        return fragment;
    }

    public void startForResult(Intent intent, int requestCode, ActivityResultReceiver receiver) {
        // A second request with the same code replaces the earlier receiver.
        resultReceivers.put(requestCode, receiver);
        startActivityForResult(intent, requestCode);
    }

    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        int requestCode = nextPermissionRequestCode++;
        permissionCallbacks.put(requestCode, callback);
        // Each call takes a new code: the first gets 1, the next 2.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultReceiver receiver = resultReceivers.remove(requestCode);
        if (receiver != null) {
            receiver.onActivity(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = permissionCallbacks.remove(requestCode);
        if (callback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // Bounded by both arrays, in case their lengths differ.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // denied keeps the request's order; an empty list with canceled false means every
        // permission was granted.
        callback.onResult(denied, grantResults.length == 0);
    }
}

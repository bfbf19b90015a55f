/*
 * Singleton that implements the checker, the request delegate and the file checker at once, and
 * its getters return itself. Checks use the context from Activities, and requests go through a
 * RequestFragment on the current activity. When nothing needs asking, the receiver is answered at
 * once on the caller's thread. Otherwise the answer comes later on the main thread.
 */
package com.melvenex.canteen.permission.singleton;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.melvenex.canteen.activity.RequestFragment;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.permission.FilePermissionChecker;
import com.melvenex.canteen.permission.PermissionCheckResult;
import com.melvenex.canteen.permission.PermissionChecker;
import com.melvenex.canteen.permission.PermissionRequestDelegate;
import com.melvenex.canteen.permission.PermissionResultReceiver;

import java.util.List;

/**
 * Checks and requests runtime permissions through the current activity (see Activities).
 */
public class Permissions implements PermissionChecker, PermissionRequestDelegate, FilePermissionChecker {

    private static final Permissions instance = new Permissions();

    /**
     * Both are needed before Android Q, and hasReadWritePermission fails on the first one missing.
     */
    private static final String[] FILE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private Permissions() {
    }

    public static Permissions getInstance() {
        return instance;
    }

    public PermissionChecker getPermissionChecker() {
        return this;
    }

    public PermissionRequestDelegate getPermissionRequestDelegate() {
        return this;
    }

    @Override
    public boolean checkPermission(String permission) {
        Context context = Activities.getInstance().getContext();
        // With no context from Activities the permission counts as not granted, so
        // requestPermissions goes on to ask.
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * From Android Q the app keeps its files in its own data folder (RootDirUtil), which needs no
     * storage permission.
     */
    @Override
    public PermissionCheckResult hasReadWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new PermissionCheckResult(true);
        }
        for (String permission : FILE_PERMISSIONS) {
            if (!checkPermission(permission)) {
                return new PermissionCheckResult(false);
            }
        }
        return new PermissionCheckResult(true);
    }

    public boolean hasFilePermission() {
        return hasReadWritePermission().hasPermission();
    }

    public void requestFilePermission(PermissionResultReceiver receiver) {
        if (hasFilePermission()) {
            // Called synchronously on the caller's thread. From Android Q this path is always
            // taken, because hasReadWritePermission is then true.
            receiver.onGranted(FILE_PERMISSIONS);
        } else {
            requestPermissions(FILE_PERMISSIONS, receiver);
        }
    }

    public void requestPermission(String permission, PermissionResultReceiver receiver) {
        requestPermissions(new String[]{permission}, receiver);
    }

    /**
     * Answers at once when every permission is held; else asks the user on the main thread. The
     * receiver gets onGranted when all are granted, onDenied with the refused ones, or onCanceled
     * when the dialog was dismissed or there is no activity to ask from.
     */
    @Override
    public void requestPermissions(final String[] permissions, final PermissionResultReceiver receiver) {
        boolean allGranted = true;
        for (String permission : permissions) {
            // The &= checks every entry. An empty array leaves allGranted true, so the receiver
            // gets onGranted with an empty array.
            allGranted &= checkPermission(permission);
        }
        if (allGranted) {
            receiver.onGranted(permissions);
            return;
        }
        // Built as a Runnable so it can run now on the main thread or be posted there. The
        // activity is looked up when the Runnable runs, not when the request is made.
        Runnable request = new Runnable() {
            @Override
            public void run() {
                Activity activity = Activities.getInstance().getActivity();
                if (activity == null) {
                    receiver.onCanceled();
                    return;
                }
                RequestFragment.of(activity).requestPermissions(permissions, new RequestFragment.PermissionCallback() {
                    @Override
                    public void onResult(List<String> denied, boolean canceled) {
                        // Cancellation takes priority over any denied list. onDenied gets only the
                        // refused permissions, while onGranted gets the whole request.
                        if (canceled) {
                            receiver.onCanceled();
                        } else if (denied.isEmpty()) {
                            receiver.onGranted(permissions);
                        } else {
                            receiver.onDenied(denied.toArray(new String[0]));
                        }
                    }
                });
            }
        };
        // Fragments are used on the main thread only. From any other thread the request is posted,
        // and this method returns before any answer arrives.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            request.run();
        } else {
            new Handler(Looper.getMainLooper()).post(request);
        }
    }
}

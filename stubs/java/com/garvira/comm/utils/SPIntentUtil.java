// Stand-in for the VPN SDK's SPIntentUtil (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;

import java.io.File;

/**
 * "Local" broadcasts are sent to this app's own package only, and their receivers are not
 * exported.
 */
public final class SPIntentUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SPIntentUtil() {
    }

    public static void runOnMainThread(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    public static void sendLocalBroadcast(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }

    public static void registLocalReceiver(Context context, String action, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void unregistLocalReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // not registered
        }
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Opens the file in an app that handles its type; false when none can.
     */
    public static boolean openFile(Context context, String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException | android.os.FileUriExposedException e) {
            return false;
        }
    }

    /**
     * Lets the user pick a file of the given MIME type (any type when null); the result comes to
     * the activity's onActivityResult with requestCode.
     */
    public static void chooseFile(Activity activity, int requestCode, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType == null ? "*/*" : mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}

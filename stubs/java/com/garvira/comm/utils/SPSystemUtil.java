// Stand-in for the VPN SDK's SPSystemUtil (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SPSystemUtil {
    private SPSystemUtil() {
    }

    public static boolean isRunInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void sleepEx(int millis) {
        sleepEx(millis, 0);
    }

    /**
     * Sleeps without throwing; an interrupt ends the sleep early and stays set on the thread.
     */
    public static void sleepEx(int millis, int nanos) {
        try {
            Thread.sleep(millis, nanos);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }

    public static String getNativeLibraryDir(Context context) {
        return SPStringUtil.opt(context.getApplicationInfo().nativeLibraryDir);
    }

    /**
     * The time the installed APK was written, which changes with every new build installed.
     */
    public static long getAppPackTime(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        return apk == null ? 0 : new File(apk).lastModified();
    }

    public static List<String> getActiveAdminPkgnames(Context context) {
        List<String> pkgnames = new ArrayList<>();
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> admins = dpm == null ? null : dpm.getActiveAdmins();
        if (admins != null) {
            for (ComponentName admin : admins) {
                pkgnames.add(admin.getPackageName());
            }
        }
        return pkgnames;
    }

    /**
     * An app may only end other apps' background processes, so the package is what gets killed.
     */
    public static void killProcess(Context context, int pid, String pkgname) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && pkgname != null) {
            am.killBackgroundProcesses(pkgname);
        }
    }
}

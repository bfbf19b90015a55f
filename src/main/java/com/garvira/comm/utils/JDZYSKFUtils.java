/*
 * Produces a device identifier. It first loads a properties file kept in a "jit" folder on
 * external storage into the shared static env and returns its "dev" entry. Only when that entry is
 * empty does it derive an ID from ANDROID_ID or the IMEI. genDev is the entry point and runs
 * initFileDev, then getDevID, then genDeviceId; getProperty and getDevID read env, so they see
 * nothing until initFileDev has run. File and permission failures are logged and swallowed, not
 * thrown.
 */
package com.garvira.comm.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class JDZYSKFUtils {
    private static String TAG = JDZYSKFUtils.class.getSimpleName();
    public static final String KEY = "dev";
    public final static String baseDir = "jit";
    public static Properties env = new Properties();
    public static File file = null;

    /**
     * A generated ID is returned but is neither put into env nor written to dev.properties, so
     * each call without a stored "dev" value derives it again.
     */
    public static String genDev(Context context) {
        initFileDev();
        String dev = JDZYSKFUtils.getDevID();
        if (TextUtils.isEmpty(dev)) {
            dev = genDeviceId(context);
        }
        return dev;
    }

    /**
     * env.load merges into the existing static Properties, so repeated calls keep earlier keys. If
     * creating or reading the file fails, the Throwable is logged and env stays as it was.
     */
    public static void initFileDev() {
        try {
            String path = getFilePath() + File.separator + "dev.properties";
            file = new File(path);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
            InputStream is = new BufferedInputStream(new FileInputStream(path));
            env.load(is);
            is.close();
        } catch ( Throwable e ) {
            Log.e(TAG, "PropertiesUtil", e);
        }
    }

    /**
     * From API 26 only the IMEI is tried; below that ANDROID_ID comes first and the IMEI is the
     * fallback. A null or empty result from every source ends as the constant "androidpad".
     */
    public static final String genDeviceId(Context context) {
        String ret = "";
        if ( android.os.Build.VERSION.SDK_INT >= 26 ) {
            ret = getImei(context);
        } else {
            ret = getAndroid(context);
            if ( TextUtils.isEmpty(ret) ) {
                ret = getImei(context);
            }
        }
        if ( TextUtils.isEmpty(ret) ) {
            ret = "androidpad";
        }
        return ret;
    }

    public static String getProperty(String key) {
        return env.getProperty(key);
    }

    public static final String getDevID() {
        return getProperty(KEY);
    }

    /**
     * mkdir creates only the last folder, and the absolute path is returned whether or not that
     * succeeded.
     */
    public static final String getFilePath() {
        File baseFile = new File(getSDCardPath() + baseDir);
        if (!baseFile.exists()) {
            baseFile.mkdir();
        }
        return baseFile.getAbsolutePath();
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory() + File.separator;
    }

    /**
     * 获取 AndroidId，为空时返回空串
     */
    public static final String getAndroid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if ( TextUtils.isEmpty(id) ) {
            return "";
        }
        return id;
    }

    /**
     * 获取设备 IMEI
     */
    public static final String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A SecurityException yields an empty string, and a null from getDeviceId is returned as
        // is; genDeviceId treats both as empty.
        try {
            return tm.getDeviceId();
        } catch ( SecurityException e ) {
            Log.e(TAG, "getImei", e);
            return "";
        }
    }

}

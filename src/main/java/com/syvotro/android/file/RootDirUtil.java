/*
 * Lazily created singleton that decides the app's root directory. A path set through setRootDir
 * takes precedence; otherwise the default worked out in init is used. When no override is set,
 * init must run first, or getRootDirPath returns null and getRootDir fails in the File
 * constructor.
 */
package com.syvotro.android.file;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class RootDirUtil {

    private static RootDirUtil instance;

    private String defaultRootDirPath;
    private String rootDirPath;

    private RootDirUtil() {}

    public static RootDirUtil getInstance() {
        if (instance == null) {
            instance = new RootDirUtil();
        }
        return instance;
    }

    public void init(Context context) {
        String appId = context.getApplicationContext().getPackageName();
        // On Android 10 (Q) and above the default is the app's private data directory. Below that
        // it is a folder named after the package id on external storage, for example
        // com.example.app under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            defaultRootDirPath = context.getApplicationContext().getDataDir().getAbsolutePath();
        } else {
            defaultRootDirPath = new File(Environment.getExternalStorageDirectory(), appId).getAbsolutePath();
        }
    }

    public String getRootDirPath() {
        if (rootDirPath != null) {
            return rootDirPath;
        }
        return defaultRootDirPath;
    }

    public File getRootDir() {
        return new File(getRootDirPath());
    }

    public void setRootDir(String rootDirPath) {
        this.rootDirPath = rootDirPath;
    }

    public void setRootDir(File rootDir) {
        // Stores the absolute path, so a relative File is resolved against the working directory
        // at the time of the call.
        this.rootDirPath = rootDir.getAbsolutePath();
    }
}

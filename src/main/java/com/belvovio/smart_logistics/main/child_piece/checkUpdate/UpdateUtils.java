/*
 * Builds the path of the update folder from AppContext.rootDirPath and this class's folder name,
 * and removes a stale package file from both possible locations.
 */
package com.belvovio.smart_logistics.main.child_piece.checkUpdate;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;

import java.io.File;

/**
 * Where update packages are kept, and clearing the one left from an earlier download.
 */
public class UpdateUtils {
    /**
     * Folder under AppContext.rootDirPath that update packages download into.
     */
    public static final String updateDownloadDir = "update";

    /**
     * Deletes the downloaded package "<app name>.apk" from the update folder and from the app's
     * files folder (the fallback when external storage is short), so a new download starts clean.
     */
    public static void clearUpateApk() {
        String apkName = AppContext.context.getResources().getString(R.string.app_name) + ".apk";
        // rootDirPath may not be set yet; without this check new File would resolve the folder
        // against the working directory.
        if (AppContext.rootDirPath != null) {
            new File(new File(AppContext.rootDirPath, updateDownloadDir), apkName).delete();
        }
        // File.delete just returns false when the file is missing, so clearing with nothing to
        // clear is harmless.
        new File(AppContext.context.getFilesDir(), apkName).delete();
    }
}

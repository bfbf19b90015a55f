/*
 * Gives free bytes through StatFs for two roots: the external storage directory, and the data
 * directory that holds internal storage.
 */
package com.belvovio.smart_logistics.main.child_piece.checkUpdate;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space on external and internal storage, in bytes.
 */
public class MemoryStatus {

    public static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getAvailableExternalMemorySize() {
        if (!externalMemoryAvailable()) {
            // -1 marks external storage as not mounted, so callers can tell it apart from a
            // mounted but full volume, which gives 0.
            return -1;
        }
        // getAvailableBytes counts only the space usable by apps, which can be less than the raw
        // free space.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    public static long getAvailableInternalMemorySize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }
}

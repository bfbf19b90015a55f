/*
 * Measures and empties the internal and external cache directories by walking them recursively.
 * Sizes are summed in bytes and formatted in binary units starting at kilobytes. Clearing removes
 * everything beneath each directory but keeps the directories themselves.
 */
package com.belvovio.smart_logistics.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and removal of the app's cache folders (internal and external).
 */
public class CacheClearUtil {

    /** The size as text, e.g. "0K", "12.5K", "3.2M". */
    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable, and folderSize
        // counts null as 0.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // A null directory, or one that cannot be listed, is skipped.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // A directory's children are emptied first because File.delete fails on a non-empty
            // directory.
            deleteContents(child);
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        String[] units = {"K", "M", "G"};
        // The result is always in at least kilobytes: 512 bytes gives 0.5K and 0 gives 0K.
        BigDecimal value = BigDecimal.valueOf(bytes).divide(BigDecimal.valueOf(1024), 1, RoundingMode.HALF_UP);
        int unit = 0;
        // Stops at G, so anything of 1024G or more still prints in G. Example: 3,355,443 bytes
        // becomes 3276.8K, then 3.2M.
        while (value.compareTo(BigDecimal.valueOf(1024)) >= 0 && unit < units.length - 1) {
            value = value.divide(BigDecimal.valueOf(1024), 1, RoundingMode.HALF_UP);
            unit++;
        }
        return value.stripTrailingZeros().toPlainString() + units[unit];
    }
}

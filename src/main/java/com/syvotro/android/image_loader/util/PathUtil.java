package com.syvotro.android.image_loader.util;

public class PathUtil {

    private PathUtil() {
    }

    /**
     * True for http and https URLs.
     */
    public static boolean isRemotePath(String imagePath) {
        if (imagePath == null) {
            return false;
        }
        String lower = imagePath.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}

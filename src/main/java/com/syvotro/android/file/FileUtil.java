package com.syvotro.android.file;

import java.io.File;

public class FileUtil {

    private static final FileUtil instance = new FileUtil();

    private FileUtil() {
    }

    public static FileUtil getInstance() {
        return instance;
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}

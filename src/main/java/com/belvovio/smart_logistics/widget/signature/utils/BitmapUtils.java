/*
 * Shrinks bitmaps to at most 480 px wide and writes them as JPEG files into the app's cache
 * directory, which it reaches through MainApplication's context.
 */
package com.belvovio.smart_logistics.widget.signature.utils;

import android.graphics.Bitmap;

import com.belvovio.smart_logistics.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    private static final int MAX_WIDTH = 480;

    /** Scales a bitmap wider than 480 px down to that width, keeping its proportions. */
    public static Bitmap compressScale(Bitmap bitmap) {
        if (bitmap.getWidth() <= MAX_WIDTH) return bitmap;
        // Multiplying before dividing keeps integer precision: 1200×800 gives 800*480/1200 = 320.
        // Math.max stops a very wide, short bitmap from getting height 0, which createScaledBitmap
        // rejects.
        int height = Math.max(1, bitmap.getHeight() * MAX_WIDTH / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, MAX_WIDTH, height, true);
    }

    /** Writes the bitmap as JPEG under the given name in the app's cache folder. */
    public static File saveFile(Bitmap bitmap, String fileName) throws IOException {
        File file = new File(MainApplication.getContext().getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}

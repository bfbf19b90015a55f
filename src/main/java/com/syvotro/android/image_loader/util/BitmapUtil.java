/*
 * Decodes a byte array or a drawable resource into a Bitmap in two passes. The first pass reads
 * only the image's size, sampleSize picks the reduction from it, and the second pass decodes the
 * pixels with that reduction. Both decode methods share sampleSize.
 */
package com.syvotro.android.image_loader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Decodes images scaled down by a power of two, as far as they stay at least the wanted size. A
 * wanted width or height of 0 or less decodes at full size.
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    public static Bitmap decode(byte[] data, int width, int height) {
        // Null or empty data returns null without calling the decoder.
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options, width, height);
        // This must be cleared, or the second call would again read only the size and return no
        // bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static Bitmap decode(View view, int resourceId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(view.getResources(), resourceId, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(view.getResources(), resourceId, options);
    }

    /**
     * Returns 1 when a wanted side is 0 or less; otherwise it returns the largest power of two
     * that keeps both sides at or above the wanted size.
     */
    private static int sampleSize(BitmapFactory.Options bounds, int width, int height) {
        int sampleSize = 1;
        if (width <= 0 || height <= 0) {
            return sampleSize;
        }
        // For example, with a 4000x3000 image and 1000x800 wanted, the first test passes
        // (2000>=1000, 1500>=800) and sets 2; the next test fails (750<800), so the decode comes
        // out at 2000x1500.
        while (bounds.outWidth / (sampleSize * 2) >= width && bounds.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}

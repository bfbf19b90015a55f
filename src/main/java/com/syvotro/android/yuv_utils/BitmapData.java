package com.syvotro.android.yuv_utils;

import android.graphics.Bitmap;

/**
 * Holds the bitmap a frame is drawn into.
 */
public class BitmapData {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

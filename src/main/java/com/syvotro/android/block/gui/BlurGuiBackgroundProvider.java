/*
 * Builds the backdrop for translucent pieces by drawing the table into a small bitmap and showing
 * it stretched and tinted in an ImageView.
 */
package com.syvotro.android.block.gui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Backdrop for translucent pieces: a blurred, dimmed picture of what the table shows below.
 */
public class BlurGuiBackgroundProvider {

    /**
     * The picture is drawn at 1/SCALE of the table's size and stretched back with filtering,
     * which blurs it.
     */
    private static final int SCALE = 8;

    private static final int DIM = Color.argb(0x66, 0, 0, 0);

    /**
     * Returns null while the table has no size.
     */
    public View createBackground(ViewGroup table) {
        // A 1080 by 1920 table gives a 135 by 240 bitmap. A table under 8 pixels on either side
        // gives 0 and no backdrop.
        int width = table.getWidth() / SCALE;
        int height = table.getHeight() / SCALE;
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / SCALE, 1f / SCALE);
        table.draw(canvas);
        ImageView imageView = new ImageView(table.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        // SRC_ATOP lays the dark tint only over pixels the bitmap already covers.
        imageView.setColorFilter(DIM, PorterDuff.Mode.SRC_ATOP);
        return imageView;
    }
}

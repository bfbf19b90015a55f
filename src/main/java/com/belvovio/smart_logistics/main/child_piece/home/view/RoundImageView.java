/*
 * Clips drawing to a rounded rectangle the size of the view, with a fixed corner radius of 6 dp.
 */
package com.belvovio.smart_logistics.main.child_piece.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.belvovio.smart_logistics.util.DensityUtils;

/**
 * Image view with rounded corners.
 */
public class RoundImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private final float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp is turned into pixels once here, so the radius follows screen density but never
        // changes later.
        radius = DensityUtils.dip2px(context, 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw from the current size, so a resized view clips to its new bounds.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // save() and restore() limit the clip to this view's own image, so later drawing on the
        // canvas is not cut.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}

/*
 * View that, while started, draws three filled circles in the primary colour. Their radii grow
 * from zero to half the smaller side and their alpha falls to zero over 1.5 s, each a third of a
 * period behind the one before. Each draw asks for the next frame, so the animation runs until
 * stop is called.
 */
package com.belvovio.smart_logistics.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belvovio.smart_logistics.R;

/**
 * Rings that spread out from the centre and fade while running, e.g. during a search or a
 * recording.
 */
public class DiffuseView extends View {

    private static final int RING_COUNT = 3;
    private static final long PERIOD_MS = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean diffuse;
    private long startTime;

    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void start() {
        diffuse = true;
        // Phases are measured from this moment, so calling start again restarts the rings from the
        // centre.
        startTime = System.currentTimeMillis();
        invalidate();
    }

    public void stop() {
        diffuse = false;
        invalidate();
    }

    public boolean isDiffuse() {
        return diffuse;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After stop, the next draw shows nothing and asks for no further frame, which ends the
        // loop.
        if (!diffuse) return;
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long elapsed = System.currentTimeMillis() - startTime;
        for (int i = 0; i < RING_COUNT; i++) {
            // Ring i is offset by i * 500 ms. At 1200 ms, ring 1 has phase (1700 % 1500) / 1500 ≈
            // 0.13, so it is small with an alpha of about 221.
            float phase = ((elapsed + i * PERIOD_MS / RING_COUNT) % PERIOD_MS) / (float) PERIOD_MS;
            paint.setAlpha((int) (255 * (1 - phase)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * phase, paint);
        }
        // Asks for a redraw on the next animation frame, which keeps the rings moving.
        postInvalidateOnAnimation();
    }
}

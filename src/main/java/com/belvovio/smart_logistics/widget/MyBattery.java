/*
 * View that draws a grey battery outline, a small cap on its right and an inner bar whose width
 * follows batteryValue. All sizes come from the view's current width and height at each draw.
 */
package com.belvovio.smart_logistics.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline filled to the lock's charge in percent; red at 20 or below.
 */
public class MyBattery extends View {

    private static final int LOW_LEVEL = 20;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int batteryValue;

    public MyBattery(Context context) {
        this(context, null);
    }

    public MyBattery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0 to 100; values outside are clamped. */
    public void setBatteryValue(int value) {
        batteryValue = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline is a tenth of the height thick, but never less than 1 px.
        float stroke = Math.max(1f, getHeight() / 10f);
        // The cap takes the right twelfth of the width, and the body ends where the cap begins.
        float capWidth = getWidth() / 12f;
        float bodyRight = getWidth() - capWidth;
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Inset by half the stroke, so the outline is not clipped at the view's edges.
        canvas.drawRect(new RectF(stroke / 2, stroke / 2, bodyRight - stroke / 2, getHeight() - stroke / 2), paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new RectF(bodyRight, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f), paint);
        paint.setColor(batteryValue <= LOW_LEVEL ? Color.RED : Color.parseColor("#4CAF50"));
        // The fill sits 1.5 strokes inside the body edge, leaving a gap inside the outline.
        float inner = stroke * 1.5f;
        // With width 120 and height 40, the stroke is 4, the cap 10, the body's right edge 110 and
        // the inset 6, so a charge of 50 fills from 6 to 6 + 98 * 0.5 = 55.
        float fillRight = inner + (bodyRight - 2 * inner) * batteryValue / 100f;
        canvas.drawRect(new RectF(inner, inner, fillRight, getHeight() - inner), paint);
    }
}

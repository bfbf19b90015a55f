/*
 * Custom view that draws a grey full ring on every draw, then a primary-coloured arc over it sized
 * by currentProgress against maxProgress, then an optional centre text and a caption. Each setter
 * stores its value and calls invalidate, so a change shows on the next draw. All geometry uses the
 * smaller side, so in a view that is not square the ring sits in the top-left square.
 */
package com.belvovio.smart_logistics.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.DensityUtils;

/**
 * A ring filled clockwise to currentProgress / maxProgress, with an optional text in the middle
 * and a caption below it.
 */
public class CirCleProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxProgress = 100;
    private float currentProgress;
    private boolean showText;
    private String text = "";
    private String bottomText = "";

    public CirCleProgressBar(Context context) {
        this(context, null);
    }

    public CirCleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 8 dp, turned into pixels once at construction; the ring inset and the arc
        // width both depend on it.
        ringPaint.setStrokeWidth(DensityUtils.dip2px(context, 8));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#333333"));
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setCurrentProgress(float currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }

    public void setText(boolean showText, String text) {
        this.showText = showText;
        this.text = text;
        invalidate();
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke, because a stroke is centred on its path and would
        // otherwise be clipped at the edges.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        RectF oval = new RectF(half, half, size - half, size - half);
        ringPaint.setColor(Color.parseColor("#E6E6E6"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // Progress above the maximum is capped at a full ring, and a maximum of zero or less draws
        // no arc instead of dividing by zero. For example, 30 of 120 gives 360 * 30 / 120 = 90
        // degrees.
        float sweep = maxProgress <= 0 ? 0 : 360 * Math.min(currentProgress, maxProgress) / maxProgress;
        // Starts at -90 degrees, the top of the circle, and sweeps clockwise.
        canvas.drawArc(oval, -90, sweep, false, ringPaint);
        if (showText) {
            textPaint.setTextSize(size / 6);
            // The text's baseline sits on the centre line, so the text appears just above the
            // middle.
            canvas.drawText(text, size / 2, size / 2, textPaint);
        }
        textPaint.setTextSize(size / 12);
        // The caption's baseline is a sixth of the size below the centre. For a 120 px view, the
        // centre is at 60, the caption sits at 80 and the caption text is 10 px.
        canvas.drawText(bottomText, size / 2, size / 2 + size / 6, textPaint);
    }
}

/*
 * Paints itself with a red GradientDrawable it owns. The corner radius is kept at half the current
 * height and recomputed in onSizeChanged, so any size gets fully round ends. White 11 sp centred
 * text sits on top, with font padding off so short numbers centre vertically; setStrokeWidth adds
 * a white ring.
 */
package com.belvovio.tabview.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Red badge whose corners are rounded by half its height, so it is a dot or a circle when square
 * and a pill when wider.
 */
public class RoundedCornersTextView extends AppCompatTextView {

    private final GradientDrawable background = new GradientDrawable();
    /**
     * Stored only to answer getStrokeWidth; the drawable holds the stroke actually applied.
     */
    private int strokeWidth;

    public RoundedCornersTextView(Context context) {
        this(context, null);
    }

    public RoundedCornersTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(Color.parseColor("#F43530"));
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(11);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        background.setStroke(strokeWidth, Color.WHITE);
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An 18 px tall badge gets radius 9, so an 18×18 badge is a circle and a 30×18 one is a
        // pill.
        background.setCornerRadius(h / 2f);
    }
}

/*
 * Draws a filled red circle centred in the view, its radius half the shorter side, using one paint
 * set up in the constructor. A static helper shows or hides such a view from a count.
 */
package com.belvovio.smart_logistics.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A red dot marking pending items.
 */
public class RedPointView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RedPointView(Context context) {
        this(context, null);
    }

    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    /** Shows the dot when count is above 0 and hides it otherwise. */
    public static void show(RedPointView view, int count) {
        if (view == null) return;
        // GONE rather than INVISIBLE, so a hidden dot takes no space in its layout; a null view is
        // simply ignored.
        view.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}

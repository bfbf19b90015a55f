/*
 * Collects finger strokes into one Path and draws it with a round-capped black 3 dp stroke. A
 * touch down starts a new contour, each move extends it and marks the pad as signed, and clear()
 * resets both. getSignatureBitmap renders the same path onto white, and isEmpty tells whether
 * anything was drawn.
 */
package com.belvovio.smart_logistics.widget.signature.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belvovio.smart_logistics.util.DensityUtils;

/**
 * A pad the user signs on with a finger.
 */
public class SignatureView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Only ACTION_MOVE clears this, so a tap with no movement still counts as empty.
     */
    private boolean empty = true;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(DensityUtils.dip2px(context, 3));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture mid-stroke, so vertical
                // strokes draw instead of scrolling.
                getParent().requestDisallowInterceptTouchEvent(true);
                // moveTo starts a new contour that is not joined to the previous stroke; returning
                // true claims the gesture so later MOVE events arrive.
                path.moveTo(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                empty = false;
                invalidate();
                return true;
            default:
                // Up and cancel fall through to default handling; the path keeps every stroke.
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    public boolean isEmpty() {
        return empty;
    }

    public void clear() {
        path.reset();
        empty = true;
        invalidate();
    }

    /** The signature drawn on white, at the view's size. */
    public Bitmap getSignatureBitmap() {
        // Before layout the size is 0, which createBitmap rejects; Math.max turns that case into a
        // 1×1 white bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        return bitmap;
    }
}

/*
 * Image view that passes every touch to a ScaleGestureDetector for pinch zoom and handles
 * one-finger drags itself, both by editing one Matrix set as the image matrix. Zoom stays between
 * 1x and 4x of the fitted image, and dragging works only while zoomed in. resetView goes back to
 * FIT_CENTER, and the next gesture starts the matrix again from the fitted image.
 */
package com.belvovio.smart_logistics.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view the user can zoom with two fingers and move with one.
 */
public class MatrixImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Total zoom relative to the fitted image, kept in step with the matrix.
     */
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public MatrixImageView(Context context) {
        this(context, null);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Limits each step so the total stays in range: at scale 3.5, a pinch factor of
                // 1.5 is cut to 4 / 3.5 ≈ 1.14, which lands exactly on 4.
                float factor = Math.max(MIN_SCALE / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                // Scales around the pinch focus, so the point under the fingers stays in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    /** Back to the unzoomed, centred image, e.g. before another picture is shown. */
    public void resetView() {
        scale = 1f;
        matrix.reset();
        setScaleType(ScaleType.FIT_CENTER);
    }

    private void applyMatrix() {
        // On the first change after FIT_CENTER, this copies the fitted matrix, so zooming starts
        // from what is on screen instead of jumping to the raw image.
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first, so it sees the whole pinch.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger, outside a pinch and while zoomed in.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && scale > MIN_SCALE) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                // Updated even when not panning, so a later drag does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking moves to another pointer: index 1 if the lifting
                // pointer is index 0, otherwise index 0, so the next move does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Takes every event, including the first down, so the detector gets the whole gesture.
        return true;
    }
}

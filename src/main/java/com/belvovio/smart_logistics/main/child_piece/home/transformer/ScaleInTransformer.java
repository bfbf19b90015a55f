/*
 * Shrinks ViewPager2 pages as they move away from the centre. The centred page (position 0) is
 * full size, and pages one step or more away are at 0.85 scale. The pivot moves toward the edge
 * that faces the centre, so a shrinking page tucks in toward the middle.
 */
package com.belvovio.smart_logistics.main.child_piece.home.transformer;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class ScaleInTransformer implements ViewPager2.PageTransformer {

    private float mMinScale = 0.85f;
    private float DEFAULT_CENTER = 0.5f;

    @SuppressLint("NewApi")
    @Override
    public void transformPage(@NonNull View view, float position) {
        // Elevation of minus the absolute position draws the centred page above its neighbours.
        view.setElevation(-Math.abs(position));

        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        view.setPivotY(pageHeight / 2);
        view.setPivotX(pageWidth / 2);

        if (position < -1) {
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
            view.setPivotX(pageWidth);
        } else if (position <= 1) {
            if (position < 0) {
                // Example: position -0.5 gives scale 0.5*0.15+0.85 = 0.925 and pivotX at 0.75 of
                // the width.
                float scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setPivotX(pageWidth * (DEFAULT_CENTER + (DEFAULT_CENTER * -position)));
            } else {
                float scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                // Mirror of the left side: position 0.5 gives scale 0.925 and pivotX at 0.25 of
                // the width, and position 0 keeps the centre pivot.
                view.setPivotX(pageWidth * ((1 - position) * DEFAULT_CENTER));
            }
        } else {
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
            view.setPivotX(0);
        }

    }

}

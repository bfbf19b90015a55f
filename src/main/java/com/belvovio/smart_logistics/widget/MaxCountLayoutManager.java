/*
 * Linear layout manager that caps its measured height at maxCount rows plus padding once there are
 * more items than that; otherwise the height passes through unchanged.
 */
package com.belvovio.smart_logistics.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A wrap-content list that grows with its rows up to maxCount rows high and scrolls beyond that.
 */
public class MaxCountLayoutManager extends LinearLayoutManager {

    /**
     * -1, or any value below 1, turns the cap off.
     */
    private int maxCount = -1;

    public MaxCountLayoutManager(Context context) {
        super(context);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public void setMeasuredDimension(int widthSize, int heightSize) {
        // At least one child must already be laid out, to give a row height.
        if (maxCount > 0 && getItemCount() > maxCount && getChildCount() > 0) {
            // Uses the first child's decorated height for every row; with 50 px rows, a maxCount
            // of 4 and padding of 8 + 8, the cap is 216.
            int maxHeight = getDecoratedMeasuredHeight(getChildAt(0)) * maxCount + getPaddingTop() + getPaddingBottom();
            heightSize = Math.min(heightSize, maxHeight);
        }
        super.setMeasuredDimension(widthSize, heightSize);
    }
}

/*
 * View that draws nothing; its only job is a minimum height of 60 dp, turned into pixels at
 * construction and used by the default measurement.
 */
package com.belvovio.smart_logistics.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belvovio.smart_logistics.util.DensityUtils;

/**
 * Blank footer below a list, so the last row can scroll clear of buttons floating over the list.
 */
public class CommonEmptyView extends View {

    private static final int HEIGHT_DP = 60;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(DensityUtils.dip2px(context, HEIGHT_DP));
    }
}

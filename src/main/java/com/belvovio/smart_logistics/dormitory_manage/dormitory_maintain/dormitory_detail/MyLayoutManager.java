/*
 * Lays items out in spanCount columns like any grid, but reports that it cannot scroll vertically.
 * The RecyclerView then does not take vertical drags, and the surrounding page scrolls instead.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid that does not scroll by itself, for lists placed inside a scrolling page.
 */
public class MyLayoutManager extends GridLayoutManager {

    public MyLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}

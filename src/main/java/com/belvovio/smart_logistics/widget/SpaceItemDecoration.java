/*
 * A RecyclerView decoration that adds a fixed bottom gap after every item, the last one included,
 * and leaves the other sides untouched.
 */
package com.belvovio.smart_logistics.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given number of pixels below every row of a vertical list.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Taken as pixels; no density conversion happens here.
     */
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = space;
    }
}

/*
 * RecyclerView decoration that reserves a gap after each item and paints the supplied drawable
 * into that gap. getItemOffsets and onDraw must agree on orientation: the first adds space on the
 * bottom or right edge, and the second fills that same space.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider drawn with the given drawable between rows (or columns), inset by margin pixels at
 * its start.
 */
public class RecycleviewCustomDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    private final int margin;

    public RecycleviewCustomDecoration(Context context, int orientation, int drawableId, int margin) {
        this.divider = ContextCompat.getDrawable(context, drawableId);
        this.orientation = orientation;
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Any orientation other than DividerItemDecoration.VERTICAL is treated as horizontal.
        if (orientation == DividerItemDecoration.VERTICAL) {
            // Reserves the drawable's intrinsic height below every item, including the last one.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Draws after each visible child, so the last visible item also gets a divider.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == DividerItemDecoration.VERTICAL) {
                int top = child.getBottom();
                // Only the left end is indented by margin; the right end stops at the parent's
                // right padding. With padding 16 and margin 40, the line starts 56 px in.
                divider.setBounds(parent.getPaddingLeft() + margin, top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                // In horizontal mode the margin moves the top end down instead.
                divider.setBounds(left, parent.getPaddingTop() + margin, left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(canvas);
        }
    }
}

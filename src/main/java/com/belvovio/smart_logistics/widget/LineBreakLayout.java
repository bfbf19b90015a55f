/*
 * View group that builds styled TextView labels from LineBreakModel lists and places them left to
 * right, starting a new row when a label would pass the available width. onMeasure and onLayout
 * repeat the same wrapping walk over the visible children, so the two must change together, or the
 * measured size and the placement will disagree. The selected state drives both the label's text
 * colour and its border through state lists, and taps are reported to a single local
 * OnClickListener.
 */
package com.belvovio.smart_logistics.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.DensityUtils;

import java.util.List;

/**
 * Shows labels in rows, starting a new row when the next label does not fit. A selected label
 * is drawn in the primary colour.
 */
public class LineBreakLayout extends ViewGroup {

    /**
     * Gap in pixels, used both between labels in a row and between rows.
     */
    private final int spacing;
    /**
     * This is the local interface at the end of the class, not View.OnClickListener.
     */
    private OnClickListener onClickListener;

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = DensityUtils.dip2px(context, 8);
    }

    /**
     * Overloads View.setOnClickListener with the local interface; it sets the listener for label
     * taps, not for taps on the layout itself.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Shows one label per model, checked ones selected. add keeps the labels already shown;
     * clickable lets a tap report the label to the OnClickListener.
     */
    public void setLables(List<LineBreakModel> models, boolean add, boolean clickable) {
        // Without add, the old labels are removed first, so the call replaces the whole set.
        if (!add) {
            removeAllViews();
        }
        // A null list still clears the old labels first when add is false, so the layout ends up
        // empty.
        if (models == null) return;
        for (LineBreakModel model : models) {
            TextView label = createLabel(model.getTitle());
            // The model's checked value is copied once; later changes to the selection are never
            // written back to the model.
            label.setSelected(model.isChecked());
            if (clickable) {
                // The listener is read at tap time, so it may be set after the labels are built.
                label.setOnClickListener(v -> {
                    if (onClickListener != null) {
                        onClickListener.onClick((TextView) v);
                    }
                });
            }
            addView(label);
        }
    }

    public void checkedAll() {
        setAllSelected(true);
    }

    public void unCheckAll() {
        setAllSelected(false);
    }

    /**
     * Changes only the views; no LineBreakModel.checked value is touched.
     */
    private void setAllSelected(boolean selected) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(selected);
        }
    }

    private TextView createLabel(String text) {
        Context context = getContext();
        int primary = ContextCompat.getColor(context, R.color.colorPrimary);
        int normal = ContextCompat.getColor(context, R.color.textColor);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // A state list uses the first entry that matches, so the selected colour must come before
        // the empty catch-all.
        label.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}}, new int[]{primary, normal}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, border(primary));
        // The empty state set matches every state, so it must be added after the selected one.
        background.addState(new int[]{}, border(0xFFCCCCCC));
        label.setBackground(background);
        int h = DensityUtils.dip2px(context, 10);
        int v = DensityUtils.dip2px(context, 4);
        label.setPadding(h, v, h, v);
        return label;
    }

    private GradientDrawable border(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dip2px(getContext(), 4));
        drawable.setStroke(DensityUtils.dip2px(getContext(), 1), color);
        return drawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width available for a row, inside the padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // measureChild takes off the padding when it works out each child's spec.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A row wraps only when it already holds a label, so a label wider than the row takes
            // a row of its own. With a max width of 300, spacing 16 and labels of 120, 120 and
            // 100, x goes 0, 136, 272, and since 272 + 100 > 300 the third label wraps.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += w + spacing;
            // x already includes a gap after the last label, which is taken off before the widest
            // row is recorded.
            usedWidth = Math.max(usedWidth, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // resolveSize follows the parent's spec: an exact size wins, and AT_MOST caps the content
        // width.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // The height is the top of the last row plus its tallest label, with no gap after the last
        // row.
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width the layout was actually given, so rows break the same way as in onMeasure
        // only when that width matches the measured one.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // Labels are aligned to the top of their row; shorter ones are not centred.
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + w, top + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    public interface OnClickListener {
        void onClick(TextView textView);
    }
}

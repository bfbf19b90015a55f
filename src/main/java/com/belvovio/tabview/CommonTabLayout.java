/*
 * Builds one TextView per entity, weighted equally across a horizontal LinearLayout, and paints a
 * 2 dp bar under the child at currentTab. currentTab is the shared state. Taps change it through
 * setCurrentTab, which also moves the pager via PieceChangeManager, and the pager's page listener
 * sets it when the user swipes. updateTabs then recolours the titles and swaps each tab's top icon
 * between its selected and unselected resource. Tabs exist only after setTabData; until then
 * nothing is drawn.
 */
package com.belvovio.tabview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.belvovio.tabview.interfaces.CustomTabBaseEntity;
import com.belvovio.tabview.listener.OnTabSelectListener;
import com.belvovio.tabview.manager.PieceChangeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal-width tabs over a pager of pieces, each tab a title with optional icons, the
 * selected one underlined. Tapping a tab turns the pager to its page; paging selects its tab.
 */
public class CommonTabLayout extends LinearLayout {

    /**
     * Its colour doubles as the selected title colour, which updateTabs reads back from it.
     */
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    /**
     * Kept parallel to the child views: entry i describes child i, and updateTabs relies on that.
     */
    private final List<CustomTabBaseEntity> tabEntities = new ArrayList<>();
    private PieceChangeManager pieceChangeManager;
    private OnTabSelectListener onTabSelectListener;
    private int currentTab;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A ViewGroup skips onDraw by default; clearing the flag lets the indicator bar be drawn.
        setWillNotDraw(false);
        // 2 dp in pixels; on a screen of density 3.0 this is 6 px.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(themeColorPrimary(context));
    }

    public void setTabData(List<CustomTabBaseEntity> entities, ViewPager viewPager) {
        tabEntities.clear();
        tabEntities.addAll(entities);
        // Old tabs go, so the children match the new entity list index for index.
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            // A final copy of i for the click lambda to capture.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabEntities.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(v -> {
                // Tapping the selected tab only reports a reselect; the pager is not moved.
                if (currentTab == position) {
                    if (onTabSelectListener != null) onTabSelectListener.onTabReselect(position);
                } else {
                    setCurrentTab(position);
                    if (onTabSelectListener != null) onTabSelectListener.onTabSelect(position);
                }
            });
            // Width 0 with weight 1 splits the row equally: four tabs on a 400 px row get 100 px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pieceChangeManager = new PieceChangeManager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Skips redundant work when currentTab already equals the page. Swipes update the
                // tabs but never call onTabSelectListener.
                if (position != currentTab) {
                    currentTab = position;
                    updateTabs();
                }
            }
        });
        // Always starts on the first tab, whatever page the pager shows.
        currentTab = 0;
        updateTabs();
    }

    public void setCurrentTab(int index) {
        currentTab = index;
        if (pieceChangeManager != null) {
            // With no pager bound yet, only the tab highlight changes.
            pieceChangeManager.setPieces(index);
        }
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.onTabSelectListener = listener;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? indicatorPaint.getColor() : Color.parseColor("#333333"));
            CustomTabBaseEntity entity = tabEntities.get(i);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            // An icon id of 0 means no icon, so the top drawable is cleared instead of loaded.
            Drawable drawable = icon != 0 ? ContextCompat.getDrawable(getContext(), icon) : null;
            tab.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs or an out-of-range index, no bar is drawn.
        if (currentTab < 0 || currentTab >= getChildCount()) return;
        View tab = getChildAt(currentTab);
        indicatorPaint.setStyle(Paint.Style.FILL);
        // The bar spans the selected child from its left to its right edge and fills the bottom
        // indicatorHeight pixels of the layout.
        canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
    }

    /** The theme's colorPrimary, the default for the indicator and the selected title. */
    private static int themeColorPrimary(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }
}

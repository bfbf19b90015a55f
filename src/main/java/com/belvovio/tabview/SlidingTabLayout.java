/*
 * Hosts a LinearLayout of tabs inside a HorizontalScrollView. Each tab is a RelativeLayout with
 * the title TextView as child 0 and a hidden RoundedCornersTextView badge as child 1, and titleAt
 * and showMsg rely on that order. setViewPager builds the tabs and listens to the pager, so every
 * page change sets currentTab, recolours the titles and notifies OnTabPageScrolled. Taps only move
 * the pager and leave the rest to that listener. Tabs share the width equally until setTabWidth
 * gives each a fixed dp width.
 */
package com.belvovio.tabview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belvovio.tabview.listener.OnTabPageScrolled;
import com.belvovio.tabview.util.UnreadMsgUtil;
import com.belvovio.tabview.view.RoundedCornersTextView;

/**
 * Title tabs bound to a ViewPager, scrolling sideways when they do not fit. Each tab can carry an
 * unread-count badge; the selected one is underlined.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ViewPager viewPager;
    private OnTabPageScrolled onTabPageScrolled;
    private int currentTab;
    private float tabWidthDp;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to at least the scroll view's width, so equal-weight tabs have a
        // width to share.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        // The container is the scroll view's only child, since a HorizontalScrollView allows just
        // one.
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        indicatorPaint.setColor(themeColorPrimary(context));
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        this.viewPager = viewPager;
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            addTab(i, titles[i]);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs on every page selection, including those caused by a tab tap or by
                // setCurrentTab.
                currentTab = position;
                updateTabs();
                if (onTabPageScrolled != null) {
                    onTabPageScrolled.onScrollToPiece(position);
                }
            }
        });
        // Starts on the pager's current page rather than always on the first.
        currentTab = viewPager.getCurrentItem();
        updateTabs();
    }

    private void addTab(int position, String title) {
        RelativeLayout tab = new RelativeLayout(getContext());
        TextView titleView = new TextView(getContext());
        // A generated id lets the badge's RIGHT_OF and ALIGN_TOP rules refer to the title.
        titleView.setId(View.generateViewId());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(12), 0, dp(12), 0);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tab.addView(titleView, titleParams);

        RoundedCornersTextView badge = new RoundedCornersTextView(getContext());
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(dp(18), dp(18));
        badgeParams.addRule(RelativeLayout.RIGHT_OF, titleView.getId());
        badgeParams.addRule(RelativeLayout.ALIGN_TOP, titleView.getId());
        // The negative left margin pulls the 18 dp badge 12 dp back over the title's right
        // padding, so it sits at the text's top-right corner; topMargin lowers it 4 dp from the
        // title's top.
        badgeParams.leftMargin = -dp(12);
        badgeParams.topMargin = dp(4);
        tab.addView(badge, badgeParams);
        // Hidden until showMsg gets a positive count.
        badge.setVisibility(GONE);

        tab.setOnClickListener(v -> {
            // A tap only turns the pager; the page listener then updates currentTab and the
            // colours.
            if (viewPager != null) viewPager.setCurrentItem(position);
        });
        tabsContainer.addView(tab, tabLayoutParams());
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        // A positive width gives each tab a fixed size, so enough tabs overflow and scroll.
        // Otherwise equal weights apply: four tabs in a 360 px row get 90 px each.
        if (tabWidthDp > 0) {
            return new LinearLayout.LayoutParams(dp(tabWidthDp), LinearLayout.LayoutParams.MATCH_PARENT);
        }
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
    }

    public void setCurrentTab(int index) {
        currentTab = index;
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
        updateTabs();
    }

    public void setOnTabPageScrolledListener(OnTabPageScrolled listener) {
        this.onTabPageScrolled = listener;
    }

    /** Width of every tab in dp; tabs share the row equally until this is set. */
    public void setTabWidth(float tabWidthDp) {
        this.tabWidthDp = tabWidthDp;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Applies the new rule to tabs already built; tabs added later get it through addTab.
            tabsContainer.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
    }

    public void setTitle(int index, String title) {
        // index must name an existing tab.
        titleAt(index).setText(title);
    }

    /** Shows the count on the tab's badge; a count of 0 or less hides the badge. */
    public void showMsg(int position, int num) {
        // Out-of-range positions are ignored.
        if (position < 0 || position >= tabsContainer.getChildCount()) return;
        // Child 1 is the badge, added second in addTab.
        RoundedCornersTextView badge = (RoundedCornersTextView) ((RelativeLayout) tabsContainer.getChildAt(position)).getChildAt(1);
        if (num <= 0) {
            badge.setVisibility(GONE);
        } else {
            // Formatting and showing a positive count is left to UnreadMsgUtil.
            UnreadMsgUtil.show(badge, num);
        }
    }

    private TextView titleAt(int index) {
        return (TextView) ((RelativeLayout) tabsContainer.getChildAt(index)).getChildAt(0);
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            boolean selected = i == currentTab;
            tabsContainer.getChildAt(i).setSelected(selected);
            titleAt(i).setTextColor(selected ? indicatorPaint.getColor() : Color.parseColor("#333333"));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentTab < 0 || currentTab >= tabsContainer.getChildCount()) return;
        View tab = tabsContainer.getChildAt(currentTab);
        // Tab edges are in content coordinates, and this view's own drawing is offset by its
        // scroll position, so the bar moves with its tab when the row scrolls.
        canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
    }

    private int dp(float value) {
        // The cast truncates: 2 dp at density 2.625 is 5.25, giving 5 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The theme's colorPrimary, the default for the indicator and the selected title. */
    private static int themeColorPrimary(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }
}

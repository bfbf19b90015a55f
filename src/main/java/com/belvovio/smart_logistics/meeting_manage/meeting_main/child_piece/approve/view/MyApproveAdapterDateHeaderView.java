/*
 * A header bar with three mutually exclusive date-range tabs, a filter button and a tips icon; it
 * reports every click to the listener set through setMyDateListener. Each tab keeps its selected
 * state as a Boolean in its view tag. initView seeds those tags, and the click handler reads them
 * to decide whether anything changed. The constructor runs initView before initListener because
 * the listeners are attached to the views that initView looks up. Clicks call the listener without
 * a null check, so setMyDateListener must be called before the header is shown.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovio.smart_logistics.R;

public class MyApproveAdapterDateHeaderView extends LinearLayout {
    private MyApproveAdapterDateHeaderViewListener listener;
    private TextView tvThreeDays, tvSevenDays, tvThisMonth, tv_filter;
    /**
     * Shared handler for the three tabs: it clears all three, marks the clicked one, then reports
     * its index. For example, tapping the seven-day tab while the three-day tab is selected resets
     * all three, highlights seven-day and calls dateClick(1).
     */
    private View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final TextView btn = (TextView) v;
            // The cast and unboxing depend on initView having put a Boolean tag on every tab.
            // Tapping the tab that is already selected returns here, so dateClick is not fired
            // twice for the same range.
            boolean selected = (Boolean) btn.getTag();
            if (selected) return;
            tvThreeDays.setSelected(false);
            tvThreeDays.setTag(false);
            tvThreeDays.setTextColor(getResources().getColor(R.color.textNormalColor));
            tvSevenDays.setSelected(false);
            tvSevenDays.setTag(false);
            tvSevenDays.setTextColor(getResources().getColor(R.color.textNormalColor));
            tvThisMonth.setSelected(false);
            tvThisMonth.setTag(false);
            tvThisMonth.setTextColor(getResources().getColor(R.color.textNormalColor));

            // Marking the clicked tab after the reset leaves exactly one tab selected.
            btn.setSelected(true);
            btn.setTag(true);
            btn.setTextColor(getResources().getColor(R.color.colorPrimary));
            if (btn.equals(tvThreeDays)) {
                listener.dateClick(0);
            }
            if (btn.equals(tvSevenDays)) {
                listener.dateClick(1);
            }
            if (btn.equals(tvThisMonth)) {
                listener.dateClick(2);
            }
        }
    };
    private ImageView ivTips;

    public MyApproveAdapterDateHeaderView(Context context) {
        super(context);
        initView(context);
        initListener();
    }


    /**
     * Seeds the tab tags so the three-day tab starts as the selected one.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.meeting_manager_date_search_layout, this, true);
        ivTips = findViewById(R.id.img_tips);
        tvThreeDays = findViewById(R.id.tv_threeDay);
        tvThreeDays.setSelected(true);
        tvThreeDays.setTag(true);
        tvSevenDays = findViewById(R.id.tv_sevenDay);
        tvSevenDays.setTag(false);
        tvThisMonth = findViewById(R.id.tv_thisMonth);
        tvThisMonth.setTag(false);
        tv_filter = findViewById(R.id.tv_filter);
    }

    private void initListener() {
        tvThreeDays.setOnClickListener(btnListener);
        tvSevenDays.setOnClickListener(btnListener);
        tvThisMonth.setOnClickListener(btnListener);
        tv_filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.filterClick();
            }
        });
        ivTips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.tipsClick();
            }
        });
    }

    /**
     * The listener receives dateClick with 0, 1 or 2 for three days, seven days or this month, and
     * also filterClick and tipsClick.
     */
    public void setMyDateListener(MyApproveAdapterDateHeaderViewListener listener) {
        this.listener = listener;
    }

    public interface MyApproveAdapterDateHeaderViewListener {
        void dateClick(int dateType);

        void filterClick();

        void tipsClick();
    }
}

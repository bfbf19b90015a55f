/*
 * Placeholder for an empty list. It inflates a layout into itself and sets its title to "暂无数据".
 * initView must run before initData, because initData uses the title view that initView finds.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovio.smart_logistics.R;

public class ReservationAdapterEmptyView extends LinearLayout {

    /**
     * 标题
     */
    private TextView title;

    public ReservationAdapterEmptyView(Context context) {
        super(context);
        initView(context);
        initData();
    }

    private void initView(Context context) {
        // Inflation attaches to this view, so findViewById finds the title among its own children.
        LayoutInflater.from(context).inflate(R.layout.layout_empty_view, this, true);
        this.title = findViewById(R.id.tv_layout_empty_view_title);
    }

    private void initData() {
        this.title.setText("暂无数据");
    }

}

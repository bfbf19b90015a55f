/*
 * Inflates the empty-state layout into this LinearLayout and sets its title to a fixed Chinese
 * string. initView runs before initData because initData writes to the title view that initView
 * looks up.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovio.smart_logistics.R;

public class MyApproveAdapterEmptyView extends LinearLayout {

    private TextView title;

    public MyApproveAdapterEmptyView(Context context) {
        super(context);
        initView(context);
        initData();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_empty_view, this, true);
        title = findViewById(R.id.tv_layout_empty_view_title);
    }

    private void initData() {
        title.setText("暂无数据");
    }
}

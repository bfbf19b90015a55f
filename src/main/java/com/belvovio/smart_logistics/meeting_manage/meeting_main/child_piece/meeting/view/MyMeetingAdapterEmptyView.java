/*
 * Placeholder row shown when the meeting list is empty: it inflates the empty-state layout into
 * itself and sets a fixed "no data" title.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.meeting.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovio.smart_logistics.R;

public class MyMeetingAdapterEmptyView extends LinearLayout {

    private TextView title;

    public MyMeetingAdapterEmptyView(Context context) {
        super(context);
        initView(context);
        initData();
    }

    private void initView(Context context) {
        // Attaching to this view makes the layout's children its own, so the findViewById call
        // below can reach the title.
        LayoutInflater.from(context).inflate(R.layout.layout_empty_view, this, true);
        title = (TextView)findViewById(R.id.tv_layout_empty_view_title);
    }

    private void initData() {
        title.setText("暂无数据");
    }
}

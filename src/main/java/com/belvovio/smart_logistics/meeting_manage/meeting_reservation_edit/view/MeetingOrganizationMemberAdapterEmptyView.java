/*
 * An empty-state view: it inflates the shared empty layout into itself and sets the title to
 * "暂无数据".
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovio.smart_logistics.R;

public class MeetingOrganizationMemberAdapterEmptyView extends LinearLayout {
    private TextView title;

    public MeetingOrganizationMemberAdapterEmptyView(Context context) {
        super(context);
        initView(context);
        initData();
    }

    private void initView(Context context) {
        // The layout is inflated into this view, so the view works as the empty view directly.
        LayoutInflater.from(context).inflate(R.layout.layout_empty_view, this, true);
        title = (TextView) findViewById(R.id.tv_layout_empty_view_title);
    }

    private void initData() {
        title.setText("暂无数据");
    }
}

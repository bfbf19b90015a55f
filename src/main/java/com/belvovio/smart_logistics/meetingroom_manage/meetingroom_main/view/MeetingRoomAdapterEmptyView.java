/*
 * A placeholder view for an empty list: it inflates the shared empty layout into itself and then
 * sets the title text.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovio.smart_logistics.R;

public class MeetingRoomAdapterEmptyView extends LinearLayout {

    private TextView title;
    private String emptyStr;

    public MeetingRoomAdapterEmptyView(Context context, String emptyStr) {
        super(context);
        this.emptyStr = emptyStr;
        // initView must run before initData, because title is only assigned by findViewById in
        // initView and setText would otherwise hit a null field.
        initView(context);
        initData();
    }

    private void initView(Context context) {
        // Passing true attaches the inflated layout as children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_empty_view, this, true);
        title = findViewById(R.id.tv_layout_empty_view_title);
    }

    private void initData() {
        title.setText("暂无数据");
    }
}

/*
 * Empty-state view that inflates its own layout into itself and shows the given message, or a
 * default text when no message is given.
 */
package com.belvovio.smart_logistics.repair_manage.repair_main.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovio.smart_logistics.R;

public class RepairCommonAdapterEmptyView extends LinearLayout {

    private TextView title;
    private String emptyStr;

    public RepairCommonAdapterEmptyView(Context context, String emptyStr) {
        super(context);
        this.emptyStr = emptyStr;
        // initView must run before initData, because initData writes to the title view that
        // initView looks up.
        initView(context);
        initData();
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_empty_view, this, true);
        title = this.findViewById(R.id.tv_layout_empty_view_title);
    }

    private void initData(){
        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the default
        // text.
        if (!TextUtils.isEmpty(emptyStr)) {
            title.setText(emptyStr);
        } else {
            title.setText("暂无数据");
        }
    }
}

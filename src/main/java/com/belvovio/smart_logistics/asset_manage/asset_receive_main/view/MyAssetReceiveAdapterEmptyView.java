/*
 * A LinearLayout that inflates layout_empty_view into itself and puts a fixed no-data message in
 * its title, as an empty-state placeholder; all setup happens in the constructor.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovio.smart_logistics.R;

public class MyAssetReceiveAdapterEmptyView extends LinearLayout {

    private TextView title;

    public MyAssetReceiveAdapterEmptyView(Context context) {
        super(context);
        initView(context);
        initData();
    }

    private void initView(Context context) {
        // Inflation with attachToRoot true must run before findViewById, or the title lookup finds
        // nothing.
        LayoutInflater.from(context).inflate(R.layout.layout_empty_view, this, true);
        title = findViewById(R.id.tv_layout_empty_view_title);

    }

    private void initData() {
        title.setText("暂无数据");
    }
}

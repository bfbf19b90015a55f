/*
 * Binds each AssetAdminStockDto to one row of a BaseQuickAdapter list using the
 * item_admin_allot_item layout. convert sets the row's caption fields, fills in the record name,
 * creator and creation date, and maps checkStatus to a status word and icon.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AssetAdminCheckStockAdapter extends BaseQuickAdapter<AssetAdminStockDto, BaseViewHolder> {
    /**
     * One formatter per adapter, used only from convert; it prints the day alone, in the device's
     * default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public AssetAdminCheckStockAdapter(List<AssetAdminStockDto> data){
        super(R.layout.item_admin_allot_item, data);
    }

    /**
     * Adds nothing to the base behaviour; it only delegates.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssetAdminStockDto item) {
        // A null holder or item leaves the row as it is.
        if (helper != null && item != null){

            TextView tv_typename = (TextView) helper.findView(R.id.tv_admin_allot_item_typename);
            TextView tv_code = helper.findView(R.id.tv_admin_allot_item_code);
            TextView tv_itemname1 = (TextView) helper.findView(R.id.tv_admin_allot_item_itemname1);
            TextView tv_itemvalue1 = helper.findView(R.id.tv_admin_allot_item_itemvalue1);
            TextView tv_itemname2 = helper.findView(R.id.tv_admin_allot_item_itemname2);
            TextView tv_itemvalue2 = helper.findView(R.id.tv_admin_allot_item_itemvalue2);
            TextView tv_state = helper.findView(R.id.tv_admin_allot_item_orderstatus);

            ImageView iv_stateicon = helper.findView(R.id.iv_admin_allot_item_statusicon);

            // The layout's caption views are set here on every bind, to the check-name, creator
            // and creation-time labels.
            tv_typename.setText("盘点单名称：");
            tv_itemname1.setText("创建人：");
            tv_itemname2.setText("创建时间：");
            tv_code.setText(item.checkName);
            tv_itemvalue1.setText(item.createUserName);
            // createTime is read as epoch milliseconds, so 0 prints as 1970-01-01 in a UTC zone.
            tv_itemvalue2.setText(dateFormat.format(new Date(item.createTime)));

            // Status is compared as text: "1" shows in progress with a yellow dot, "2" shows
            // completed with a green tick, and anything else, null included, shows unknown status
            // with the yellow dot.
            if ("1".equals(item.checkStatus)){
                tv_state.setText("进行中");
                iv_stateicon.setImageResource(R.mipmap.ic_yellow_point);
            } else if ("2".equals(item.checkStatus)) {
                tv_state.setText("已完成");
                iv_stateicon.setImageResource(R.mipmap.ic_green_tick);
            } else {
                tv_state.setText("未知状态");
                iv_stateicon.setImageResource(R.mipmap.ic_yellow_point);
            }

        }
    }
}

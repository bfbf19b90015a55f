/*
 * Binds outstorage records into rows of the instorage item layout and picks the labels by
 * operType. LY rows get receive labels, TK rows get return-to-stock labels, and any other type
 * gets generic number, operator and date labels. In every branch the code is recordId, the first
 * value is handlerName and the date is handlerTime formatted as yyyy-MM-dd.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AssetAdminOutstorageAdapter extends BaseQuickAdapter<AssetAdminOutstorageDto, BaseViewHolder> {
    /**
     * Formats in the device's default time zone, so the same handlerTime can show different days
     * in different zones.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public AssetAdminOutstorageAdapter(List<AssetAdminOutstorageDto> dataSource) {
        super(R.layout.asset_admin_instorage_item, dataSource);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssetAdminOutstorageDto item) {
        if (helper != null && item != null) {
            TextView tvTypeName = helper.findView(R.id.tv_asset_admin_instorage_item_typename);
            TextView tvCode = helper.findView(R.id.tv_asset_admin_instorage_item_code);
            TextView tvItemName1 = helper.findView(R.id.tv_asset_admin_instorage_item_itemname1);
            TextView tvItemValue1 = helper.findView(R.id.tv_asset_admin_instorage_item_itemvalue1);
            TextView tvItemName2 = helper.findView(R.id.tv_asset_admin_instorage_item_itemname2);
            TextView tvItemValue2 = helper.findView(R.id.tv_asset_admin_instorage_item_itemvalue2);

            // equals is called on the literal, so a null operType falls into the generic branch
            // instead of throwing.
            if ("LY".equals(item.operType)) {
                tvTypeName.setText("领用单号：");
                tvCode.setText(item.recordId);
                tvItemName1.setText("领用人：");
                tvItemValue1.setText(item.handlerName);
                tvItemName2.setText("领用日期：");
                // handlerTime is read as epoch milliseconds by the Date constructor.
                tvItemValue2.setText(dateFormat.format(new Date(item.handlerTime)));
            } else if ("TK".equals(item.operType)) {
                tvTypeName.setText("退库单号：");
                tvCode.setText(item.recordId);
                tvItemName1.setText("处理人：");
                tvItemValue1.setText(item.handlerName);
                tvItemName2.setText("退库日期：");
                tvItemValue2.setText(dateFormat.format(new Date(item.handlerTime)));
            } else {
                tvTypeName.setText("单号：");
                tvCode.setText(item.recordId);
                tvItemName1.setText("操作人：");
                tvItemValue1.setText(item.handlerName);
                tvItemName2.setText("日期：");
                tvItemValue2.setText(dateFormat.format(new Date(item.handlerTime)));
            }
        }
    }
}

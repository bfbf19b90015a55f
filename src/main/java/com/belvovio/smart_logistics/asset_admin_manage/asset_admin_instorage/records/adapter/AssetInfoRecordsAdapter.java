/*
 * Binds asset operation records to list rows. Each row shows the record's date formatted as
 * yyyy-MM-dd, a handling label looked up from the operation type code, the creator name, the
 * content text and a signed flag shown as one of two characters. Every text passes through
 * CommonUtil.formatEmptyString before it is set.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.gateway.dto.AssetInfoRecordDto;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AssetInfoRecordsAdapter extends BaseQuickAdapter<AssetInfoRecordDto, BaseViewHolder> {

    /**
     * Created once per adapter with a day-only pattern and the default locale. SimpleDateFormat is
     * not thread-safe, so it must only be used from the binding thread.
     */
    private SimpleDateFormat dateFormat;

    public AssetInfoRecordsAdapter(List<AssetInfoRecordDto> list) {
        super(R.layout.item_asset_info_records, list);
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, AssetInfoRecordDto data) {
        // Skips binding when either argument is null and leaves the row's previous text in place.
        if (holder == null || data == null) return;

        holder.setText(R.id.item_asset_info_records_date,
                CommonUtil.formatEmptyString(dateFormat.format(new Date(data.handlerTime))));
        holder.setText(R.id.item_asset_info_records_handle_way, CommonUtil.formatEmptyString(getHandleWay(data.operType)));
        holder.setText(R.id.item_asset_info_records_handle_person, CommonUtil.formatEmptyString(data.createUserName));
        holder.setText(R.id.item_asset_info_records_handle_content, CommonUtil.formatEmptyString(data.handlerContent));
        // The signed boolean maps to the first character when true and the second when false.
        holder.setText(R.id.item_asset_info_records_sign_status, CommonUtil.formatEmptyString(data.signed ? "是" : "否"));
    }

    /**
     * Returns a fixed label for each listed code. Any other code falls to default and returns
     * "--"; for example, 12 gives its listed label and 0 gives "--".
     */
    private String getHandleWay(int value) {
        String result = "--";

        switch (value) {
            case 11:
                result = "领用";
                break;
            case 12:
                result = "退库";
                break;
            case 21:
                result = "借用";
                break;
            case 22:
                result = "归还";
                break;
            case 31:
                result = "清理报废";
                break;
            case 32:
                result = "报废还原";
                break;
            case 41:
                result = "资产调出";
                break;
            case 42:
                result = "调出撤回";
                break;
            case 43:
                result = "调入确认";
                break;
            case 44:
                result = "调入打回";
                break;
            case 51:
                result = "维修登记";
                break;
            case 52:
                result = "维修完成";
                break;
            default:
                break;
        }

        return result;
    }
}

package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.gateway.dto.AssetStandardInfoExtendDto;

import java.util.List;

/**
 * Lists the extended properties of a standard asset, one labelled input row each.
 */
public class AssetExtendInfoAdapter extends BaseQuickAdapter<AssetStandardInfoExtendDto, BaseViewHolder> {

    public AssetExtendInfoAdapter(List<AssetStandardInfoExtendDto> data) {
        super(R.layout.asset_extend_info_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssetStandardInfoExtendDto item) {
        if (helper == null || item == null) {
            return;
        }

        TextView tvMandatory = helper.findView(R.id.asset_extend_info_item_mandatory);
        // GONE rather than INVISIBLE, so an optional property's row takes no space for the
        // mandatory marker.
        tvMandatory.setVisibility(!item.extPropRequired ? View.GONE : View.VISIBLE);

        TextView tvName = helper.findView(R.id.asset_extend_info_item_hint);
        tvName.setText(item.extPropName);

        EditText etValue = helper.findView(R.id.asset_extend_info_item_value);
        // The hint is the fixed prefix plus the property name; a property named "Brand" gives
        // "请输入Brand".
        etValue.setHint("请输入" + item.extPropName);
    }
}

/*
 * Binds each AssetInfoDto to the receive_assetinfo_item layout, filling the name, code, serial
 * number and spec text views.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.List;

public class ReceiveAssetInfoAdapter extends BaseQuickAdapter<AssetInfoDto, BaseViewHolder> {


    public ReceiveAssetInfoAdapter(List<AssetInfoDto> data) {
        super(R.layout.receive_assetinfo_item, data);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssetInfoDto item) {
        // Returns early for a null holder or item, so such a row keeps whatever text a recycled
        // view last held.
        if (helper == null) return;
        if (item == null) return;
        // Each field passes through CommonUtil.formatEmptyString before it is set, so missing
        // values are displayed through that helper's formatting rather than as raw null.
        helper.setText(R.id.tv_receive_assetinfo_item_assetname, CommonUtil.formatEmptyString(item.getAssetName()));
        helper.setText(R.id.tv_receive_assetinfo_item_assetcode, CommonUtil.formatEmptyString(item.getAssetCode()));
        helper.setText(R.id.tv_receive_assetinfo_item_assetsn, CommonUtil.formatEmptyString(item.getAssetSn()));
        helper.setText(R.id.tv_receive_assetinfo_item_assetspec, CommonUtil.formatEmptyString(item.getAssetSpec()));
    }
}

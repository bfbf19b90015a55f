/*
 * Binds AssetInfoDto items into rows of item_asset_item, reusing the instorage item view ids. The
 * first line shows the asset code, the second the asset name and the third the full asset type
 * name, each with a fixed label. Values come from the DTO's getters.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;

import java.util.List;

public class AssetDataAdapter extends BaseQuickAdapter<AssetInfoDto, BaseViewHolder> {

    public AssetDataAdapter(List<AssetInfoDto> data) {
        super(R.layout.item_asset_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssetInfoDto item) {
        // When helper or item is null the row's views are left as they are, so a recycled row
        // keeps its earlier text.
        if (helper != null && item != null) {
            TextView tvTypeName = helper.findView(R.id.tv_asset_admin_instorage_item_typename);
            TextView tvCode = helper.findView(R.id.tv_asset_admin_instorage_item_code);
            TextView tvItemName1 = helper.findView(R.id.tv_asset_admin_instorage_item_itemname1);
            TextView tvItemValue1 = helper.findView(R.id.tv_asset_admin_instorage_item_itemvalue1);
            TextView tvItemName2 = helper.findView(R.id.tv_asset_admin_instorage_item_itemname2);
            TextView tvItemValue2 = helper.findView(R.id.tv_asset_admin_instorage_item_itemvalue2);
            tvTypeName.setText("资产编码：");
            tvCode.setText(item.getAssetCode());

            tvItemName1.setText("资产名称：");
            tvItemValue1.setText(item.getAssetName());

            tvItemName2.setText("资产分类：");
            tvItemValue2.setText(item.getAssetTypeFullName());
        }
    }
}

/*
 * Shows one row per asset in a list, filling in its code, name and full type name from each
 * AssetInfoDto into the asset_admin_instorage_item layout.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;

import java.util.List;

public class AssetAdminInstorageAdapter extends BaseQuickAdapter<AssetInfoDto, BaseViewHolder> {

    public AssetAdminInstorageAdapter(List<AssetInfoDto> data) {
        super(R.layout.asset_admin_instorage_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssetInfoDto item) {
        // A null holder or item leaves the recycled row as it was, so it keeps whatever text it
        // showed for its last item.
        if (helper == null || item == null) {
            return;
        }

        TextView tvAssetName = helper.findView(R.id.tv_asset_admin_instorage_item_typename);
        TextView tvAssetCode = helper.findView(R.id.tv_asset_admin_instorage_item_code);

        TextView tvAssetNameTitle = helper.findView(R.id.tv_asset_admin_instorage_item_itemname1);
        TextView tvAssetNameValue = helper.findView(R.id.tv_asset_admin_instorage_item_itemvalue1);

        TextView tvAssetTypeTitle = helper.findView(R.id.tv_asset_admin_instorage_item_itemname2);
        TextView tvAssetTypeValue = helper.findView(R.id.tv_asset_admin_instorage_item_itemvalue2);

        // Only the value views get data here; the title views keep the text from the layout.
        tvAssetCode.setText(item.getAssetCode());

        tvAssetNameValue.setText(item.getAssetName());

        tvAssetTypeValue.setText(item.getAssetTypeFullName());
    }
}

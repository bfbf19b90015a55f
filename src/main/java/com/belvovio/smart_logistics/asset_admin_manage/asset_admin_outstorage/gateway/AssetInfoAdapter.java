/*
 * Binds AssetInfoViewModel items into rows of add_new_asset_data_item. Asset code, asset name and
 * asset type name go into the code view and the first and second value views. Label texts are not
 * set here, so they come from the layout.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.viewmodel.AssetInfoViewModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class AssetInfoAdapter extends BaseQuickAdapter<AssetInfoViewModel, BaseViewHolder> {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public AssetInfoAdapter(List<AssetInfoViewModel> dataSource) {
        super(R.layout.add_new_asset_data_item, dataSource);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssetInfoViewModel item) {
        // A null helper or item leaves the row untouched, so a recycled row keeps its previous
        // values.
        if (helper != null && item != null) {
            TextView tvTypeName = helper.findView(R.id.tv_asset_admin_instorage_item_typename);
            TextView tvCode = helper.findView(R.id.tv_asset_admin_instorage_item_code);
            TextView tvItemName1 = helper.findView(R.id.tv_asset_admin_instorage_item_itemname1);
            TextView tvItemValue1 = helper.findView(R.id.tv_asset_admin_instorage_item_itemvalue1);
            TextView tvItemName2 = helper.findView(R.id.tv_asset_admin_instorage_item_itemname2);
            TextView tvItemValue2 = helper.findView(R.id.tv_asset_admin_instorage_item_itemvalue2);
            TextView tvItemValue3 = helper.findView(R.id.tv_asset_admin_instorage_item_itemvalue3);

            // Unlike AssetDataAdapter, this reads public fields of the view model instead of
            // getters, and shows assetTypeName instead of a full type name.
            tvCode.setText(item.assetCode);
            tvItemValue1.setText(item.assetName);
            tvItemValue2.setText(item.assetTypeName);

        }
    }
}

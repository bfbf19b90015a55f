/*
 * Binds a list of AssetInfoDto to rows showing the asset code with a "资产编码：" ("asset code:")
 * label, the asset name and the asset type name. Each bound row forwards its item to the listener
 * given through setOnAssetClickListener. The listener is read when the row is clicked, so it can
 * be set after the adapter is built. If no listener was ever set, clicks are ignored.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.detail.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.List;

public class AssetBorrowAndReturnDetailAssetAdapter extends BaseQuickAdapter<AssetInfoDto, BaseViewHolder> {

    /**
     * Despite its name, the list holds the assets to show; it goes to the base class together with
     * the row layout.
     */
    public AssetBorrowAndReturnDetailAssetAdapter(List<AssetInfoDto> images) {
        super(R.layout.asset_admin_borrow_and_return_asset_item, images);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssetInfoDto item) {
        // Skips binding for a null holder or item and leaves the row as it was.
        if (helper == null || item == null){
            return;
        }
        helper.setText(R.id.tv_asset_admin_borrow_and_return_item_asset_code, "资产编码：" + CommonUtil.formatEmptyString(item.getAssetCode()));
        helper.setText(R.id.tv_asset_admin_borrow_and_return_item_asset_name, CommonUtil.formatEmptyString(item.getAssetName()));
        helper.setText(R.id.tv_asset_admin_borrow_and_return_item_asset_class, CommonUtil.formatEmptyString(item.getAssetTypeName()));

        // The listener is replaced on every bind, so a recycled row always reports the item
        // currently bound to it.
        helper.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAssetClick(item);
            }
        });
    }

    public interface OnAssetClickListener {
        void onAssetClick(AssetInfoDto assetInfo);
    }

    /**
     * Starts out null, and the null check at click time makes clicks do nothing until a listener
     * is set.
     */
    private OnAssetClickListener listener;

    public void setOnAssetClickListener(OnAssetClickListener listener) {
        this.listener = listener;
    }
}

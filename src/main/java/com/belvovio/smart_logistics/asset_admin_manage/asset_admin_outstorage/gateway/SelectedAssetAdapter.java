/*
 * Binds asset records into rows of item_selected_asset, filling each row's text fields from an
 * AssetInfoDto and ticking its checkbox when the asset code is a key in a shared selection map.
 * The map comes from the constructor or from setSelectedDatList, and getSelectedDataList returns
 * that same map object, so edits a caller makes to it show up the next time rows are bound.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.AssetSourceEnum;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.viewmodel.AssetInfoViewModel;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;

import java.util.LinkedHashMap;
import java.util.List;

public class SelectedAssetAdapter extends BaseQuickAdapter<AssetInfoDto, BaseViewHolder> {

    /**
     * Starts as an empty map so convert can look up codes even when the constructor is passed
     * null; keys are asset codes.
     */
    private LinkedHashMap<String,AssetInfoViewModel> selectData = new LinkedHashMap<>();
    public SelectedAssetAdapter(List<AssetInfoDto> data, LinkedHashMap<String,AssetInfoViewModel> selectData) {
        super(R.layout.item_selected_asset, data);
        if(selectData != null){
            this.selectData = selectData;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, AssetInfoDto item) {
        if (helper == null || item == null) {
            return;
        }
        helper.setText(R.id.tv_asset_info_code,item.getAssetCode());
        helper.setText(R.id.tv_asset_info_name,item.getAssetName());
        helper.setText(R.id.tv_asset_info_type,item.getAssetTypeName());
        helper.setText(R.id.tv_asset_info_brand,item.getAssetBrand());
        helper.setText(R.id.tv_asset_info_spec,item.getAssetSpec());
        helper.setText(R.id.tv_asset_info_unit,item.getAssetUnit());
        helper.setText(R.id.tv_asset_info_sn,item.getAssetSn());
        // The stored source value is turned into display text through AssetSourceEnum.getName
        // rather than shown raw.
        helper.setText(R.id.tv_asset_info_from, AssetSourceEnum.getName(item.getAssetSource()));
        helper.setText(R.id.tv_asset_info_admin,item.getKeeperName());
        helper.setText(R.id.tv_asset_info_state,""+item.getAssetStatus());
        CheckBox checkBox = helper.getView(R.id.checkbox_selected_asset_select_all);
        if(checkBox!=null){
            // Reset to unticked first because row views are reused; without it a recycled row
            // could keep the previous asset's tick when its code is not selected.
            checkBox.setChecked(false);
            AssetInfoViewModel viewModel = selectData.get(item.getAssetCode());
            if(viewModel != null){
                checkBox.setChecked(true);
            }
        }
    }

    public LinkedHashMap<String, AssetInfoViewModel> getSelectedDataList() {
        return selectData;
    }
    /**
     * Replaces the selection map and rebinds every row so the checkboxes match the new keys.
     */
    public void setSelectedDatList(LinkedHashMap<String, AssetInfoViewModel> selectGoodsData) {
        this.selectData = selectGoodsData;
        notifyDataSetChanged();
    }

}

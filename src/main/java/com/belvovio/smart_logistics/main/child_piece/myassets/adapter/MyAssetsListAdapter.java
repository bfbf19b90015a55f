/*
 * Binds each AssetInfoDto to a my_assets_list_item row through BaseQuickAdapter, which inflates
 * the row from the layout id given to the constructor and calls convert for each bound position.
 * convert fills four text views: the asset name, a type label, the asset code, and a time taken
 * from either the receive or the borrow sub-record, depending on the asset status.
 */
package com.belvovio.smart_logistics.main.child_piece.myassets.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;
import com.belvovio.smart_logistics.asset_manage.asset_main.entity.AssetStatusEnum;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class MyAssetsListAdapter extends BaseQuickAdapter<AssetInfoDto, BaseViewHolder> {

    public MyAssetsListAdapter(List<AssetInfoDto> data) {
        super(R.layout.my_assets_list_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssetInfoDto item) {
        // Returns early when either argument is null, which leaves the row's views showing
        // whatever they held before.
        if (helper == null || item == null) {
            return;
        }

        TextView tv_my_assets_list_item_assetname = (TextView) helper.findView(R.id.tv_my_assets_list_item_assetname);
        TextView tv_my_assets_list_item_applytype = (TextView) helper.findView(R.id.tv_my_assets_list_item_applytype);
        TextView tv_my_assets_list_item_assetcode = (TextView) helper.findView(R.id.tv_my_assets_list_item_assetcode);
        TextView tv_my_assets_list_item_applytime = (TextView) helper.findView(R.id.tv_my_assets_list_item_applytime);
        tv_my_assets_list_item_assetname.setText(item.getAssetName());
        // A USING status shows the fixed label 领用. Any other status shows the name that
        // AssetStatusEnum.getName returns for its index.
        if (item.getAssetStatus() == AssetStatusEnum.USING.getIndex()) {
            tv_my_assets_list_item_applytype.setText("领用");
        } else {
            tv_my_assets_list_item_applytype.setText(AssetStatusEnum.getName(item.getAssetStatus()));
        }
        tv_my_assets_list_item_assetcode.setText("资产编码：" + item.getAssetCode());
        // The same status test picks the time source: USING reads receiveTime from
        // getReceiveDetailVo(), and every other status reads borrowTime from getRecordBorrowVo().
        // Either value goes through Long.valueOf before being formatted without seconds.
        if (item.getAssetStatus() == AssetStatusEnum.USING.getIndex()) {
            tv_my_assets_list_item_applytime.setText("实际领用时间：" + TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.getReceiveDetailVo().receiveTime)));
        } else {
            tv_my_assets_list_item_applytime.setText("实际借用时间：" + TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.getRecordBorrowVo().borrowTime)));
        }
    }
}

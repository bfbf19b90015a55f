/*
 * Binds AssetStockResultDto rows to the item_asset_stock_result_item layout for a list screen.
 * BaseQuickAdapter creates the holders and calls convert once per visible row. convert writes the
 * asset code, name and spec, then maps the check status code to a label and a coloured rounded
 * background.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.result;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;

import java.util.List;

public class AssetStockResultListAdapter extends BaseQuickAdapter<AssetStockResultDto, BaseViewHolder> {

    /**
     * The caller owns the list that is handed to the base adapter; the row layout is fixed here
     * for every row.
     */
    public AssetStockResultListAdapter(List<AssetStockResultDto> data) {
        super(R.layout.item_asset_stock_result_item, data);
    }

    /**
     * Only delegates to the base class, so holder creation is unchanged.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);

    }

    @Override
    protected void convert(BaseViewHolder helper, AssetStockResultDto item) {
        // A null holder or row leaves the recycled view showing whatever it held before.
        if (helper == null || item == null) {
            return;
        }

        TextView assetNameTV = helper.findView(R.id.tv_asset_stock_result_item_name);
        TextView assetCodeTV = helper.findView(R.id.tv_asset_stock_result_item_code);
        TextView itemName1TV = helper.findView(R.id.tv_asset_stock_result_item_itemname1);
        TextView itemValue1TV = helper.findView(R.id.tv_asset_stock_result_item_itemvalue1);
        TextView itemName2TV = helper.findView(R.id.tv_asset_stock_result_item_itemname2);
        TextView itemValue2TV = helper.findView(R.id.tv_asset_stock_result_item_itemvalue2);
        TextView orderStatusTV = helper.findView(R.id.tv_asset_stock_result_item_orderstatus);

        // A null field shows as empty text, because TextView treats null as an empty string.
        assetCodeTV.setText(item.assetCode);
        // The name goes into the first value slot and the spec into the second, not into the
        // dedicated name view.
        itemValue1TV.setText(item.assetName);
        itemValue2TV.setText(item.assetSpec);

        //1-待盘；2-已盘；3-盘盈；4-盘亏；其他-未知
        if ("1".equals(item.checkStatus)) {
            // Each branch sets both the text and the background, so a recycled row never keeps the
            // colour of an earlier status.
            orderStatusTV.setText("待盘");
            orderStatusTV.setBackgroundResource(R.drawable.bg_blue_rectangular_rounded_corners);
        } else if ("2".equals(item.checkStatus)) {
            orderStatusTV.setText("已盘");
            orderStatusTV.setBackgroundResource(R.drawable.bg_gray_rectangular_rounded_corners);
        } else if ("3".equals(item.checkStatus)) {
            orderStatusTV.setText("盘盈");
            orderStatusTV.setBackgroundResource(R.drawable.bg_yellow_rectangular_rounded_corners);
        } else if ("4".equals(item.checkStatus)) {
            orderStatusTV.setText("盘亏");
            orderStatusTV.setBackgroundResource(R.drawable.bg_red_rectangular_rounded_corners);
        } else {
            // Reached for null as well, since "1".equals(null) is false; for example, a null or
            // "5" status shows as unknown on gray.
            orderStatusTV.setText("未知");
            orderStatusTV.setBackgroundResource(R.drawable.bg_gray_rectangular_rounded_corners);
        }
    }
}

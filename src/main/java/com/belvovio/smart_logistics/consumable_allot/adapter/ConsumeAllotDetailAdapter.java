/*
 * Shows one read-only row for each allotted material, with its name, code, type name and the
 * number taken out of stock. The three text fields pass through CommonUtil.formatEmptyString
 * before display.
 */
package com.belvovio.smart_logistics.consumable_allot.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.consumable_allot.get_material_list.dto.MaterialDto;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.List;

public class ConsumeAllotDetailAdapter extends BaseQuickAdapter<MaterialDto, BaseViewHolder> {

    public ConsumeAllotDetailAdapter(List<MaterialDto> data) {
        super(R.layout.consume_allot_detail_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, MaterialDto item) {
        if (holder != null && item != null) {
            //物料名称
            //物料编码
            //物料分类
            //已领用数
            holder.setText(R.id.tv_consume_allot_detail_item_materialname, CommonUtil.formatEmptyString(item.materialName));
            holder.setText(R.id.tv_consume_allot_detail_item_materialcode, CommonUtil.formatEmptyString(item.materialCode));
            holder.setText(R.id.tv_consume_allot_detail_item_materialtypename, CommonUtil.formatEmptyString(item.materialTypeName));
            // Prefixing "" turns stockOutNum into text for setText; unlike the three fields above,
            // this value gets no empty-value formatting.
            holder.setText(R.id.tv_consume_allot_detail_item_allotnum, "" + item.stockOutNum);
        }
    }
}

/*
 * Fills each row of the inspection_associate_item layout with an inspection item's name, its type
 * text and its check guide. The adapter has no click handling. Name and guide pass through
 * CommonUtil.formatEmptyString, while the type text comes from the item's own getItemsTypeStr.
 */
package com.belvovio.smart_logistics.inspection.worker.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionItemDto;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.List;

/**
 * 关联事项
 */
public class InspectionStationAssociateAdapter extends BaseQuickAdapter<InspectionItemDto, BaseViewHolder> {

    public InspectionStationAssociateAdapter(List<InspectionItemDto> data){
        super(R.layout.inspection_associate_item, data);
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
    @Override
    protected void convert(BaseViewHolder helper, InspectionItemDto item) {
        if (helper == null || item == null) { //item和view为null 不执行
            return;
        }

        TextView tvName = helper.findView(R.id.tv_item_name); //事项名称
        TextView tvType = helper.findView(R.id.tv_item_type); //事项类型
        TextView tvContent = helper.findView(R.id.tv_item_content); //检查指引

        tvName.setText(CommonUtil.formatEmptyString(item.itemsName));
        // Unlike the name and the guide, the type text is not passed through formatEmptyString
        // here, so it is shown exactly as the DTO returns it.
        tvType.setText(item.getItemsTypeStr());
        tvContent.setText(CommonUtil.formatEmptyString(item.itemsGuideInfo));
    }
}

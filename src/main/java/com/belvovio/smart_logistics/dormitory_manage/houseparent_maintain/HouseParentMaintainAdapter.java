/*
 * List adapter that binds each house-parent record to the area_config_item layout, writing the
 * person's name and mobile number, each after a fixed label.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainDto;

import java.util.List;

public class HouseParentMaintainAdapter extends BaseQuickAdapter<HouseParentMaintainDto, BaseViewHolder> {
    public HouseParentMaintainAdapter(List<HouseParentMaintainDto> data) {
        super(R.layout.area_config_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseParentMaintainDto dto) {
        // The name goes into the view with id dormitory_name and the mobile into area_name; a null
        // value is shown as the text null after its label.
        helper.setText(R.id.dormitory_name, "姓名：" + dto.getHostelUserName());
        helper.setText(R.id.area_name, "电话：" + dto.getHostelUserMobile());
    }
}

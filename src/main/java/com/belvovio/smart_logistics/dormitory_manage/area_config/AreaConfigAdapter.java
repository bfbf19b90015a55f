/*
 * Binds each AreaConfigDto to an area_config_item row that shows a location line and the hostel
 * area name.
 */
package com.belvovio.smart_logistics.dormitory_manage.area_config;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDto;

import java.util.List;

public class AreaConfigAdapter extends BaseQuickAdapter<AreaConfigDto, BaseViewHolder> {

    public AreaConfigAdapter(List<AreaConfigDto> data) {
        super(R.layout.area_config_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaConfigDto item) {
        // The three names are joined with no separator, so province A, city B and district C show
        // as "ABC" after the label.
        helper.setText(R.id.area_name,"所在区域 : " + item.getProvinceName() + item.getCityName() + item.getDistrictName());
        helper.setText(R.id.dormitory_name,"宿舍区名称 : " + item.getHostelAreaName());
    }
}

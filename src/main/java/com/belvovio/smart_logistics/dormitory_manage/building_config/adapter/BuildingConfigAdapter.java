/*
 * Binds each BuildingConfigDto to an area_config_item row that shows the area name and the
 * building name, each after its label.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.BuildingConfigDto;

import java.util.List;

public class BuildingConfigAdapter extends BaseQuickAdapter<BuildingConfigDto, BaseViewHolder> {


    /**
     * The list is handed to BaseQuickAdapter as the rows to show.
     */
    public BuildingConfigAdapter(List<BuildingConfigDto> ticketInfoDtoList) {
        /* 设置布局文件 */
        super(R.layout.area_config_item, ticketInfoDtoList);
    }



    /**
     * Only delegates; row creation is the same as in BaseQuickAdapter.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }



    /**
     * String concatenation prints "null" after a label when a name is missing.
     */
    @Override
    protected void convert(BaseViewHolder holder, BuildingConfigDto dto) {
            holder.setText(R.id.area_name,"宿舍区名称: "+dto.getHostelAreaName());
            holder.setText(R.id.dormitory_name,"宿舍楼名称: "+dto.getHostelHouseName());
    }

}

package com.belvovio.smart_logistics.dormitory_manage.area_config.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of AreaConfigDto rows, with the paging fields of CommonPagingInfo; list starts empty.
 */
public class AreaConfigDtos extends CommonPagingInfo {
    public List<AreaConfigDto> list = new ArrayList<>();
}

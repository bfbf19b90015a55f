/*
 * Wraps a paged building response. The public list field starts empty, not null, and may be
 * replaced when filled.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of BuildingConfigDto rows, with the paging fields of CommonPagingInfo; list starts empty.
 */
public class BuildingConfigDtos extends CommonPagingInfo {
    public List<BuildingConfigDto> list = new ArrayList<>();
}

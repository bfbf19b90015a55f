/*
 * Wraps a paged dormitory response. The public list field starts empty, not null, and whatever
 * fills it may replace it.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of DormitoryMaintainDto rows, with the paging fields of CommonPagingInfo; list starts empty.
 */
public class DormitoryMaintainDtos extends CommonPagingInfo {
    public List<DormitoryMaintainDto> list = new ArrayList<>();
}

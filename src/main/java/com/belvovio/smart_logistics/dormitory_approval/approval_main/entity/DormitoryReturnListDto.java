/*
 * Wraps a paged dormitory return response. The public list field starts empty, not null, and may
 * be replaced when filled.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.entity;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of DormitoryReturnDto rows, with the paging fields of CommonPagingInfo; list starts empty.
 */
public class DormitoryReturnListDto extends CommonPagingInfo {
    public List<DormitoryReturnDto> list = new ArrayList<>();
}

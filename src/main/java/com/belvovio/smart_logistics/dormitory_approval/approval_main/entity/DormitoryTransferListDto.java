/*
 * Wraps a paged dormitory transfer response. The public list field starts empty, not null, and
 * whatever fills it may replace it.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.entity;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of DormitoryTransferDto rows, with the paging fields of CommonPagingInfo; list starts empty.
 */
public class DormitoryTransferListDto extends CommonPagingInfo {
    public List<DormitoryTransferDto> list = new ArrayList<>();
}

/*
 * Paged reply wrapper for repair work orders. Page metadata comes from the inherited class, and
 * the rows sit in a public mutable list.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder.dto;

import com.belvovio.cardadapter.dto.RepairWorkOrderDto;
import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of RepairWorkOrderDto rows, with the paging fields of CommonPagingInfo; list starts empty.
 */
public class RepairWorkOrderDtos extends CommonPagingInfo {
    public List<RepairWorkOrderDto> list = new ArrayList<>();
}

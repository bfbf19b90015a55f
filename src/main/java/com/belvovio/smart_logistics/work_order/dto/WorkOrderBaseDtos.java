/*
 * The paging wrapper for work order lists, adding no members to CommonPagingInfo.
 */
package com.belvovio.smart_logistics.work_order.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

public class WorkOrderBaseDtos extends CommonPagingInfo {
}

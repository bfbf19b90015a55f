/*
 * One page of express orders: the list plus the paging fields inherited from CommonPagingInfo.
 */
package com.belvovio.smart_logistics.express_service.get_expressorder_list.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.List;

public class ExpressOrderDtos extends CommonPagingInfo {

    public List<ExpressOrderDto> list;
}

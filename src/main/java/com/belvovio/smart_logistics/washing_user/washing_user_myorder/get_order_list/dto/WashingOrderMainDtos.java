/*
 * One page of orders from the list endpoint: list holds the orders, alongside the fields inherited
 * from CommonPagingInfo.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.dto;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;
import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.List;

public class WashingOrderMainDtos extends CommonPagingInfo {

    public List<WashingOrderMainDto> list;


}

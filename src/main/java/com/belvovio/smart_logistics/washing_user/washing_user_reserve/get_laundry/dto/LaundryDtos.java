/*
 * One page of laundry rows in list, with the paging fields inherited from CommonPagingInfo.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.List;

public class LaundryDtos extends CommonPagingInfo {
    public List<LaundryDto> list;
}

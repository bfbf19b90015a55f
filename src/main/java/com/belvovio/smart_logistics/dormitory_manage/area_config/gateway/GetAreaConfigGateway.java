/*
 * Contract for fetching one page of hostel areas, filtered by an AreaConfigDto's name fields, with
 * an optional screening flag.
 */
package com.belvovio.smart_logistics.dormitory_manage.area_config.gateway;

import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.GetAreaConfigResponse;

public interface GetAreaConfigGateway {
    GetAreaConfigResponse getCommuteTicketList(int start, int limit, AreaConfigDto areaConfigDto, boolean screenType);
}

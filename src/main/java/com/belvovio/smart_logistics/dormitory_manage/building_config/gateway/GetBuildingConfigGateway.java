/*
 * Declares a blocking, paged fetch of buildings, filtered by the fields of a template dto and an
 * optional screen type.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.gateway;

import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.BuildingConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.GetBuildingConfigResponse;

public interface GetBuildingConfigGateway {
    GetBuildingConfigResponse getCommuteTicketList(int startIndex, int pageSize, BuildingConfigDto dto, boolean screenType);
}

/*
 * Callbacks reporting the start of a building-config fetch, the loaded BuildingConfigDtos on
 * success, or a failure message.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.interactor;

import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.BuildingConfigDtos;

public interface GetBuildingConfigOutputPort {

    void startRequesting();

    void succeed(BuildingConfigDtos dtos);

    void failed(String message);

}

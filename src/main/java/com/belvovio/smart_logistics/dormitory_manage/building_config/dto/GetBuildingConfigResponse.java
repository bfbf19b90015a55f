/*
 * Outcome of one building list request: the success flag, then the page data or an error message.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.dto;

public class GetBuildingConfigResponse {

    public boolean success ;
    public String errorMessage ;
    public BuildingConfigDtos data;
}

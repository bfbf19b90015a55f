/*
 * Deletes a building by posting only its hostelHouseId to the delHouse endpoint and blocking for
 * the reply. The reply is parsed as AreaConfigDtos and returned in a GetAreaConfigResponse, with
 * the data on success and the server's message otherwise.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.gateway;

import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDtos;
import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.GetAreaConfigResponse;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.BuildingConfigDto;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class BuildingDeleteGateway {
    private static String API = "hostel/api/v1/hostel/delHouse";
    private BaseHttp httpTool = HttpTools.getInstance().getHttpTool();

    public GetAreaConfigResponse deleteBuilding(BuildingConfigDto buildingConfigDto) {


        Map<String,String> queryMap = new HashMap<>();
        // Only the id identifies the building; every other dto field is ignored.
        queryMap.put("hostelHouseId", ""+buildingConfigDto.getHostelHouseId());

        StringResponse stringResponse = httpTool.post(API,queryMap);

        // The reply uses the area config types, the same as the add and edit gateways.
        ZysHttpResponse<AreaConfigDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, AreaConfigDtos.class);

        GetAreaConfigResponse response = new GetAreaConfigResponse();
        response.success = httpResponse.success;

        // If the server reports success with no data, success stays true while both data and
        // errorMessage remain null.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}

/*
 * Fetches one page of buildings from the houseList endpoint. The paging values, the name and area
 * filters from the dto, and an optional screenType flag go into a form map. The reply is parsed as
 * BuildingConfigDtos and wrapped in GetBuildingConfigResponse. The call blocks on the caller's
 * thread.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.gateway;

import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.BuildingConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.BuildingConfigDtos;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.GetBuildingConfigResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetBuildingConfigGateway implements GetBuildingConfigGateway {
    private static String API = "hostel/api/v1/hostel/houseList";
    private BaseHttp httpTool = HttpTools.getInstance().getHttpTool();

    @Override
    public GetBuildingConfigResponse getCommuteTicketList(int startIndex, int pageSize, BuildingConfigDto dto, boolean screenType) {
        Map<String,String> queryMap = new HashMap<>();
        // Paging values are sent as text; for example startIndex 20 and pageSize 10 become
        // start=20 and limit=10.
        queryMap.put("start",""+startIndex);
        queryMap.put("limit",""+pageSize);
        // The dto serves only as a filter and must not be null; its unset filter fields go into
        // the map as null values.
        queryMap.put("hostelHouseName", dto.getHostelHouseName());
        queryMap.put("hostelAreaName",dto.getHostelAreaName());
        // getHostelAreaId is a String here, so it goes in with no conversion.
        queryMap.put("hostelAreaId",dto.getHostelAreaId());
        // As with the region call, screenType is sent only when true and is missing otherwise.
        if (screenType) {
            queryMap.put("screenType", "1");
        }
        StringResponse stringResponse = httpTool.post(API,queryMap);

        // Parsed as a single BuildingConfigDtos object, not as a list.
        ZysHttpResponse<BuildingConfigDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, BuildingConfigDtos.class);

        GetBuildingConfigResponse response = new GetBuildingConfigResponse();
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

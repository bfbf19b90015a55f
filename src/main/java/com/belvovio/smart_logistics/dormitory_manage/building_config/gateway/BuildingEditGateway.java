/*
 * Updates a building by posting the full field set to the updateHouse endpoint. It sends the same
 * form map as the add gateway, plus hostelHouseId to pick the record. The call blocks, and the
 * reply is parsed as AreaConfigDtos and returned in a GetAreaConfigResponse.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.gateway;

import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDtos;
import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.GetAreaConfigResponse;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.BuildingConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.HostelHouseUserDto;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BuildingEditGateway {
    private static String API = "hostel/api/v1/hostel/updateHouse";
    private BaseHttp httpTool = HttpTools.getInstance().getHttpTool();

    public GetAreaConfigResponse editBuilding(BuildingConfigDto buildingConfigDto) {


        Map<String,String> queryMap = new HashMap<>();
        // This id selects the building to update; the other fields carry its new values.
        queryMap.put("hostelHouseId",""+buildingConfigDto.getHostelHouseId());
        queryMap.put("hostelHouseName", buildingConfigDto.getHostelHouseName());
        // Concatenation turns the area id into text; a null id becomes "null".
        queryMap.put("hostelAreaId",""+buildingConfigDto.getHostelAreaId());
        queryMap.put("hostelAreaName", buildingConfigDto.getHostelAreaName());
        queryMap.put("provinceCode", buildingConfigDto.getProvinceCode());
        queryMap.put("provinceName", buildingConfigDto.getProvinceName());
        queryMap.put("cityCode", buildingConfigDto.getCityCode());
        queryMap.put("cityName", buildingConfigDto.getCityName());
        queryMap.put("districtCode", buildingConfigDto.getDistrictCode());
        queryMap.put("districtName", buildingConfigDto.getDistrictName());

        // With a null or empty user list no houseUserList keys are sent, so the request carries no
        // users.
        if (buildingConfigDto.getHouseUserList() != null && buildingConfigDto.getHouseUserList().size() > 0) {
            int index = 0;
            for (HostelHouseUserDto userDto : buildingConfigDto.getHouseUserList()) {
                // Users are flattened by position. For example, three users give indexes 0 to 2,
                // three keys each, nine keys in all. The fixed locale keeps the index format the
                // same on every device.
                queryMap.put(String.format(Locale.CHINA, "houseUserList[%d].hostelUserId", index), userDto.getHostelUserId());
                queryMap.put(String.format(Locale.CHINA, "houseUserList[%d].hostelUserName", index), userDto.getHostelUserName());
                queryMap.put(String.format(Locale.CHINA, "houseUserList[%d].hostelUserMobile", index), userDto.getHostelUserMobile());
                index++;
            }
        }

        // Blocks until the server replies, so the caller has to be off the UI thread.
        StringResponse stringResponse = httpTool.post(API,queryMap);

        // Parsed with the area config types, the same as the add and delete calls.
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

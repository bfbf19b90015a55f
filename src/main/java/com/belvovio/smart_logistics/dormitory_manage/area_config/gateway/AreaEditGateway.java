/*
 * Updates an existing hostel area by posting its full set of fields to the updateArea endpoint.
 * The parsed reply is wrapped in a GetAreaConfigResponse, in the same way as the add gateway.
 */
package com.belvovio.smart_logistics.dormitory_manage.area_config.gateway;

import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDtos;
import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.GetAreaConfigResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class AreaEditGateway {
    private static String API = "hostel/api/v1/hostel/updateArea";
    private BaseHttp httpTool = HttpTools.getInstance().getHttpTool();

    public GetAreaConfigResponse edit(AreaConfigDto areaConfigDto) {

        Map<String, String> queryMap = new HashMap<>();
        // The field set matches the add request, and the record to change is picked out by the
        // hostelAreaId added last.
        queryMap.put("hostelAreaName",areaConfigDto.getHostelAreaName());
        queryMap.put("provinceCode",areaConfigDto.getProvinceCode());
        queryMap.put("provinceName",areaConfigDto.getProvinceName());
        queryMap.put("cityCode",areaConfigDto.getCityCode());
        queryMap.put("cityName",areaConfigDto.getCityName());
        queryMap.put("districtCode",areaConfigDto.getDistrictCode());
        queryMap.put("districtName",areaConfigDto.getDistrictName());
        // The id goes out as text, so an id of 7 is sent as "7".
        queryMap.put("hostelAreaId",areaConfigDto.getHostelAreaId()+"");
        StringResponse stringResponse = httpTool.post(API,queryMap);

        ZysHttpResponse<AreaConfigDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, AreaConfigDtos.class);
        GetAreaConfigResponse response = new GetAreaConfigResponse();
        response.success = httpResponse.success;
        // On failure only errorMessage is filled. A success reply whose data is null still reports
        // success, with no data.
        if (httpResponse.success && httpResponse.data != null) {
            AreaConfigDtos getCommuteTicketListResponse = httpResponse.data;
            response.data = getCommuteTicketListResponse;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}

/*
 * Deletes a hostel area by posting its id to the delArea endpoint and wraps the parsed reply in a
 * GetAreaConfigResponse. Only the id is read from the dto.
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

public class AreaDeleteGateway {
    private static String API = "hostel/api/v1/hostel/delArea";
    private BaseHttp httpTool = HttpTools.getInstance().getHttpTool();

    public GetAreaConfigResponse delete(AreaConfigDto areaConfigDto) {

        Map<String, String> queryMap = new HashMap<>();
        // Appending "" turns the id into its text form, so an id of 12 is sent as "12".
        queryMap.put("hostelAreaId",areaConfigDto.getHostelAreaId()+"");
        StringResponse stringResponse = httpTool.post(API,queryMap);

        ZysHttpResponse<AreaConfigDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, AreaConfigDtos.class);
        GetAreaConfigResponse response = new GetAreaConfigResponse();
        response.success = httpResponse.success;
        // As with adding, a success reply without data leaves both data and errorMessage null.
        if (httpResponse.success && httpResponse.data != null) {
            AreaConfigDtos getCommuteTicketListResponse = httpResponse.data;
            response.data = getCommuteTicketListResponse;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}

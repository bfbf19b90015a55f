/*
 * Fetches one page of hostel areas from the areaList endpoint. The paging values and the filter
 * names from the dto are posted as form fields, and the parsed AreaConfigDtos are wrapped in a
 * GetAreaConfigResponse.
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

public class HttpGetAreaConfigGateway implements GetAreaConfigGateway {
    private static String API = "hostel/api/v1/hostel/areaList";
    private BaseHttp httpTool = HttpTools.getInstance().getHttpTool();

    @Override
    public GetAreaConfigResponse getCommuteTicketList(int start, int limit, AreaConfigDto areaConfigDto, boolean screenType) {

        Map<String, String> queryMap = new HashMap<>();
        // start and limit are sent as decimal text, so start 20 and limit 10 become "20" and "10".
        queryMap.put("start",start+"");
        queryMap.put("limit",limit+"");
        // Appending "" means a null name is sent as the text "null" and not left out.
        queryMap.put("hostelAreaName",areaConfigDto.getHostelAreaName()+"");
        queryMap.put("provinceName",areaConfigDto.getProvinceName()+"");
        queryMap.put("cityName",areaConfigDto.getCityName()+"");
        queryMap.put("districtName",areaConfigDto.getDistrictName()+"");
        // The screenType key is added, with value "1", only when the flag is true. When it is
        // false the key is left out entirely.
        if(screenType)
        queryMap.put("screenType","1");
        StringResponse stringResponse = httpTool.post(API,queryMap);

        ZysHttpResponse<AreaConfigDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, AreaConfigDtos.class);
        GetAreaConfigResponse response = new GetAreaConfigResponse();
        response.success = httpResponse.success;
        // A failed reply copies only the error message, and a success reply with null data leaves
        // data null.
        if (httpResponse.success && httpResponse.data != null) {
            AreaConfigDtos getCommuteTicketListResponse = httpResponse.data;
            response.data = getCommuteTicketListResponse;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}

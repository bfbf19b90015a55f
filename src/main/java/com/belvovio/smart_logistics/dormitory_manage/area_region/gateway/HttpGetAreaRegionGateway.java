/*
 * Fetches the region list from the hostel region endpoint and turns the server reply into a
 * GetAreaRegionResponse. The call runs on the caller's thread, so GetAreaRegionUseCase runs it on
 * its network executor.
 */
package com.belvovio.smart_logistics.dormitory_manage.area_region.gateway;

import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.area_region.interactor.GetAreaRegionResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetAreaRegionGateway implements GetAreaRegionGateway {
    private static String API = "hostel/api/v1/hostel/region";

    @Override
    public GetAreaRegionResponse getAreaRegionList(boolean screenType) {
        Map<String, String> queryMap = new HashMap<>();
        // The screenType key is only sent when the flag is true; with false the request carries no
        // parameters at all.
        if (screenType) {
            queryMap.put("screenType", "1");
         }

        // The response body is parsed as a JSON list, each element mapped to AreaConfigDto.
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API,queryMap);

        ZysHttpResponse<List<AreaConfigDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, AreaConfigDto.class);

        GetAreaRegionResponse response = new GetAreaRegionResponse();
        response.success = httpResponse.success;

        // If the server reports success but sends no data, success stays true while both data and
        // errorMessage remain null.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}

/*
 * Loads one area's detail by POSTing its id to a relative API path through the shared HttpTools
 * client, then turning the reply into a GetAreaResponse. ZysApiUtil parses the raw string into a
 * response holding an AreaDto. Success requires both that response's success flag and a non-null
 * payload. Exceptions from the HTTP call or the parser are not caught here and reach the caller.
 */
package com.belvovio.smart_logistics.get_area.gateway;

import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;
import com.belvovio.smart_logistics.get_area.interactor.GetAreaResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetAreaGateway implements GetAreaGateway {

    private String API = "hqbase/api/v1/area/detail";

    @Override
    public GetAreaResponse getArea(int id) {
        Map<String,String> queryMap = new HashMap<>();
        // The id is sent as a string value, so 42 is put in the map as "42".
        queryMap.put("id",""+id);
        StringResponse response = HttpTools.getInstance().post(API, queryMap);
        ZysHttpResponse<AreaDto> areaDtoZysHttpResponse = ZysApiUtil.parseResponse(response, AreaDto.class);
        GetAreaResponse result = new GetAreaResponse();
        // A reply flagged successful but carrying no data is still treated as a failure.
        result.success = areaDtoZysHttpResponse.success && areaDtoZysHttpResponse.data != null;
        if (result.success) {
            result.area = areaDtoZysHttpResponse.data;
        } else {
            // On failure the area stays null and only the parsed error message is carried over.
            result.errorMessage = areaDtoZysHttpResponse.errorMessage;
        }
        return result;
    }
}

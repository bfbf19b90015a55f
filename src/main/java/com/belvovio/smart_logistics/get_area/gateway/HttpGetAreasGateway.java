/*
 * Loads every area with a single parameterless POST to the list endpoint and wraps the outcome in
 * a GetAreasResponse. ZysApiUtil parses the reply into a list of AreaDto. The call counts as
 * successful only when the flag is set and the list is non-null. Exceptions from the call or the
 * parser propagate to the caller.
 */
package com.belvovio.smart_logistics.get_area.gateway;

import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;
import com.belvovio.smart_logistics.get_area.interactor.GetAreasResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.List;

public class HttpGetAreasGateway implements GetAreasGateway {

    private String API = "hqbase/api/v1/area/list";

    @Override
    public GetAreasResponse getAreas() {
        StringResponse response = HttpTools.getInstance().post(API);
        ZysHttpResponse<List<AreaDto>> areaDtoZysHttpResponse = ZysApiUtil.parseResponseToList(response, AreaDto.class);
        GetAreasResponse result = new GetAreasResponse();
        // An empty list still counts as success here; only a null list turns a successful reply
        // into a failure.
        result.success = areaDtoZysHttpResponse.success && areaDtoZysHttpResponse.data != null;
        if (result.success) {
            result.areaList = areaDtoZysHttpResponse.data;
        } else {
            result.errorMessage = areaDtoZysHttpResponse.errorMessage;
        }
        return result;
    }
}

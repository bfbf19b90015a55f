/*
 * Fetches one page of stock rows by posting the paging and filter values to the stock list
 * endpoint, parsing the reply into MaterialDtos and copying the outcome into a
 * GetMaterialListResponse. The call runs synchronously on the calling thread, so
 * GetMaterialListUseCase invokes it from its network executor.
 */
package com.belvovio.smart_logistics.consumable_allot.get_material_list.gateway;

import com.belvovio.smart_logistics.consumable_allot.get_material_list.dto.MaterialDtos;
import com.belvovio.smart_logistics.consumable_allot.get_material_list.interactor.GetMaterialListRequest;
import com.belvovio.smart_logistics.consumable_allot.get_material_list.interactor.GetMaterialListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetMaterialListGateway implements GetMaterialListGateway{

    /**
     * Relative endpoint path handed to the shared HTTP tool.
     */
    private static final String API = "consume/api/v1/stock/list";

    @Override
    public GetMaterialListResponse getMaterialList(GetMaterialListRequest request) {
        // Every value is sent as a string; a default request gives start "1", limit "10", and "0"
        // for the unset warehouse and type ids.
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("start", "" + request.start);
        queryMap.put("limit", "" + request.limit);
        queryMap.put("warehouseId", "" + request.warehouseId);
        queryMap.put("materialTypeId", "" + request.materialTypeId);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<MaterialDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, MaterialDtos.class);

        GetMaterialListResponse response = new GetMaterialListResponse();
        response.success = httpResponse.success;
        // success is copied before this check, so a successful reply with null data yields success
        // true with both data and errorMessage null, and the use case then passes null to succeed.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

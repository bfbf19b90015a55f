/*
 * Fetches every material type by posting to the type list endpoint, parsing the reply as a list of
 * MaterialTypeDto, and copying the outcome into a GetMaterialTypeListResponse. It runs
 * synchronously, so the use case calls it on its network executor.
 */
package com.belvovio.smart_logistics.consumable_allot.get_materialtype_list.gateway;

import com.belvovio.smart_logistics.consumable_allot.get_materialtype_list.dto.MaterialTypeDto;
import com.belvovio.smart_logistics.consumable_allot.get_materialtype_list.interactor.GetMaterialTypeListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetMaterialTypeListGateway implements GetMaterialTypeListGateway{

    private static final String API = "consume/api/v1/materialType/listAll";

    @Override
    public GetMaterialTypeListResponse getMaterialTypeList() {
        // No filters or paging: the post carries an empty parameter map.
        Map<String, String> queryMap = new HashMap<>();

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        // Parsed as a list rather than a paged wrapper, unlike the material list call.
        ZysHttpResponse<List<MaterialTypeDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, MaterialTypeDto.class);

        GetMaterialTypeListResponse response = new GetMaterialTypeListResponse();
        response.success = httpResponse.success;
        // A successful reply with null data leaves success true and both data and errorMessage
        // null.
        if (httpResponse.success && httpResponse.data != null) {

            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

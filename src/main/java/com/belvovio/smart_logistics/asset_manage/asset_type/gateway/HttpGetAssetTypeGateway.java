/*
 * Fetches the asset type tree list over HTTP by posting the status as a parameter. It parses the
 * reply into a list of asset type DTOs and folds it into a GetAssetTypeResponse that carries
 * either data or an error message.
 */
package com.belvovio.smart_logistics.asset_manage.asset_type.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_type.gateway.dto.AssetTypeDto;
import com.belvovio.smart_logistics.asset_manage.asset_type.interactor.GetAssetTypeResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetAssetTypeGateway implements GetAssetTypeGateway {

    /**
     * Relative path, resolved by the shared HTTP tool.
     */
    private static final String API = "asset/api/v1/hqAssetType/treeList";
    @Override
    public GetAssetTypeResponse getAssetTypeList(int typeStatus) {
        Map<String, String> queryMap = new HashMap<>();
        // The int is sent as its decimal string, e.g. 2 becomes "2".
        queryMap.put("typeStatus", "" + typeStatus);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<List<AssetTypeDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, AssetTypeDto.class);
        GetAssetTypeResponse response =  new GetAssetTypeResponse();
        // A reply flagged successful but with null data counts as a failure, so success guarantees
        // non-null data; in that case errorMessage is whatever the parsed reply held, possibly
        // null, which the use case passes through CommonUtil.handleNullErrMsg.
        response.success = (httpResponse.success && httpResponse.data != null);
        if (response.success) {

            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

/*
 * Fetches one page of the user's assets by POSTing the request's start and limit to a fixed API
 * path. It parses the reply into AssetInfoDtos and copies the outcome into a
 * GetMyAssetsListResponse. The call blocks the calling thread until the reply is parsed.
 */
package com.belvovio.smart_logistics.main.child_piece.myassets.get_myassets_list.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDtos;
import com.belvovio.smart_logistics.main.child_piece.myassets.get_myassets_list.interactor.GetMyAssetsListRequest;
import com.belvovio.smart_logistics.main.child_piece.myassets.get_myassets_list.interactor.GetMyAssetsListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetMyAssetsListGateway implements GetMyAssetsListGateway {
    private static String API = "asset/api/v1/hqAssetInfo/myAsset";

    @Override
    public GetMyAssetsListResponse getMyAssetsList(GetMyAssetsListRequest request) {
        Map<String,String> queryMap = new HashMap<>();
        // Both paging values are sent as strings, so the request defaults post start=1 and
        // limit=10.
        queryMap.put("start",""+request.start);
        queryMap.put("limit",""+request.limit);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API,queryMap);
        ZysHttpResponse<AssetInfoDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, AssetInfoDtos.class);
        GetMyAssetsListResponse response = new GetMyAssetsListResponse();
        // A successful reply whose data is null still reports success true, but it takes the else
        // branch, so data stays null and errorMessage is copied from the reply.
        response.success = httpResponse.success;
        if (httpResponse.success && httpResponse.data != null){
            response.data = httpResponse.data;
        }else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

/*
 * Fetches one page of asset approval tasks by posting start, limit and category to a workflow
 * endpoint. It then maps the parsed reply into a GetAssetApprovalListResponse, keeping either the
 * data or the error message.
 */
package com.belvovio.smart_logistics.asset_approval.get_asset_approval_list.gateway;

import com.belvovio.smart_logistics.asset_approval.dto.AssetApprovalDtos;
import com.belvovio.smart_logistics.asset_approval.get_asset_approval_list.interactor.GetAssetApprovalListRequest;
import com.belvovio.smart_logistics.asset_approval.get_asset_approval_list.interactor.GetAssetApprovalListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetAssetApprovalListGateway implements GetAssetApprovalListGateway {
    private static String API_TODO = "workflow/api/v1/workflow/task/todoList";
    private static String API_HIST = "workflow/api/v1/workflow/task/historicList";
    @Override
    public GetAssetApprovalListResponse getAssetApprovalList(GetAssetApprovalListRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        // Numbers go out as strings, so the defaults start 1 and limit 10 are sent as "1" and
        // "10".
        queryMap.put("start", "" + request.start);
        queryMap.put("limit", "" + request.limit);
        queryMap.put("category", request.category);
        String API;
        // A typeFlag of 1 selects the to-do list; every other value, including the default 0,
        // selects the historic list.
        if (request.typeFlag == 1) {
            API = API_TODO;
        } else {
            API = API_HIST;
        }
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<AssetApprovalDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, AssetApprovalDtos.class);
        GetAssetApprovalListResponse response = new GetAssetApprovalListResponse();
        response.success = httpResponse.success;
        // A successful reply with null data keeps success true but copies errorMessage instead, so
        // callers can see success with null data.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

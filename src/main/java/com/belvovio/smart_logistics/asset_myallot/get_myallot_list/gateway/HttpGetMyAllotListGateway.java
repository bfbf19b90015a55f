/*
 * Fetches a page of allocation apply records by posting the request fields as a form map to the
 * list endpoint, then parses the reply into MyAssetReceiveDtos. The call blocks on the caller's
 * thread, and GetMyAllotListUseCase runs it on its network executor.
 */
package com.belvovio.smart_logistics.asset_myallot.get_myallot_list.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_receive_main.gateway.dto.MyAssetReceiveDtos;
import com.belvovio.smart_logistics.asset_myallot.get_myallot_list.interactor.GetMyAllotListRequest;
import com.belvovio.smart_logistics.asset_myallot.get_myallot_list.interactor.GetMyAllotListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetMyAllotListGateway implements GetMyAllotListGateway {
    private static final String API = "asset/api/v1/hqAssetRecordApplyInfo/list";

    @Override
    public GetMyAllotListResponse getMyAllotList(GetMyAllotListRequest request) {
        Map<String, String> map = new HashMap<>();
        // -1 means no filter, so the key is left out; e.g. applyType 0 with applyStatus -1 sends
        // applyType=0 and no applyStatus. An unset int field is 0, not -1, so callers must set -1
        // explicitly to drop a filter.
        if (request.applyType != -1) map.put("applyType", "" + request.applyType);
        if (request.applyStatus != -1) map.put("applyStatus", "" + request.applyStatus);
        map.put("userName", request.userName);
        // Paging values go as decimal strings; with the request defaults the map carries start=1
        // and limit=10.
        map.put("start", "" + request.start);
        map.put("limit", "" + request.limit);
        // Blocking POST through the shared HttpTools singleton.
        StringResponse rsp = HttpTools.getInstance().getHttpTool().post(API, map);
        ZysHttpResponse<MyAssetReceiveDtos> httpResponse = ZysApiUtil.parseResponse(rsp, MyAssetReceiveDtos.class);
        GetMyAllotListResponse response = new GetMyAllotListResponse();
        response.success = httpResponse.success;
        // A successful reply with null data still leaves success true, but data stays null and
        // errorMessage is copied, so the port may get succeed(null).
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

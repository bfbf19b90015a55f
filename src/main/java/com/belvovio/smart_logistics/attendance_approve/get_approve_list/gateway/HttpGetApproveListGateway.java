/*
 * Fetches a page of apply records from one of two endpoints, pending or handled, and wraps the
 * parsed result in a GetApproveListResponse. Both methods build the same query map from the
 * request and post it through the shared HttpTools client. The body is then parsed with ZysApiUtil
 * into ApplyRecordDtos, and the outcome is copied across.
 */
package com.belvovio.smart_logistics.attendance_approve.get_approve_list.gateway;

import com.belvovio.smart_logistics.attendance_approve.get_approve_list.interactor.GetApproveListRequest;
import com.belvovio.smart_logistics.attendance_approve.get_approve_list.interactor.GetApproveListResponse;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDtos;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetApproveListGateway implements GetApproveListGateway {

    private static String API_APPROVING = "hqattendance/api/v1/applyRecord/pendingList";
    private static String API_APPROVED = "hqattendance/api/v1/applyRecord/handleList";

    @Override
    public GetApproveListResponse getApprovingList(GetApproveListRequest request) {

        Map<String, String> queryMap = new HashMap<>();

        // Values are sent as strings; with the request defaults this yields start=1 and limit=10.
        queryMap.put("start", "" + request.start);
        queryMap.put("limit", "" + request.limit);

        // -1 is the request default and means no type filter: the key is then left out of the map,
        // so the server sees only start and limit.
        if (request.applyRecordType != -1) {
            queryMap.put("applyRecordType", "" + request.applyRecordType);
        }

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API_APPROVING, queryMap);
        ZysHttpResponse<ApplyRecordDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, ApplyRecordDtos.class);

        GetApproveListResponse response = new GetApproveListResponse();

        response.success = httpResponse.success;
        // success is copied first, so it holds even when data is null; in that case neither data
        // nor errorMessage is set, and the caller gets success true with null data.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }

    @Override
    public GetApproveListResponse getApprovedList(GetApproveListRequest request) {

        Map<String, String> queryMap = new HashMap<>();

        queryMap.put("start", "" + request.start);
        queryMap.put("limit", "" + request.limit);

        // Same rule as the pending list: -1 leaves the filter out.
        if (request.applyRecordType != -1) {
            queryMap.put("applyRecordType", "" + request.applyRecordType);
        }

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API_APPROVED, queryMap);
        ZysHttpResponse<ApplyRecordDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, ApplyRecordDtos.class);

        GetApproveListResponse response = new GetApproveListResponse();

        response.success = httpResponse.success;
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}

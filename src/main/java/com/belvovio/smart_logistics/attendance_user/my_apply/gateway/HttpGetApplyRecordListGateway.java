/*
 * Builds string parameters from a GetApplyRecordListRequest and posts them to the list endpoint
 * through the shared HttpTools client. It parses the reply as a page of ApplyRecordDtos and copies
 * the outcome into a GetApplyRecordListResponse.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.gateway;

import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDtos;
import com.belvovio.smart_logistics.attendance_user.my_apply.interactor.GetApplyRecordListRequest;
import com.belvovio.smart_logistics.attendance_user.my_apply.interactor.GetApplyRecordListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetApplyRecordListGateway implements GetApplyRecordListGateway {
    private static String API = "hqattendance/api/v1/applyRecord/myList";

    @Override
    public GetApplyRecordListResponse getApplyRecordList(GetApplyRecordListRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        // Paging values are sent on every call, whatever the filters.
        queryMap.put("start", "" + request.start);
        queryMap.put("limit", "" + request.limit);
        // -1, the ALL code in the type and status enums, leaves the parameter out entirely. For
        // example, type 1 with status -1 sends only start, limit and applyRecordType=1.
        if (request.applyRecordType != -1) {
            queryMap.put("applyRecordType", "" + request.applyRecordType);
        }
        if (request.applyRecordStatus != -1) {
            queryMap.put("applyRecordStatus", "" + request.applyRecordStatus);
        }
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);

        ZysHttpResponse<ApplyRecordDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, ApplyRecordDtos.class);

        GetApplyRecordListResponse response = new GetApplyRecordListResponse();
        response.success = httpResponse.success;

        // If success is reported but no page arrives, the response stays successful with null data
        // and carries the server's error message.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

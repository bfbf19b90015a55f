/*
 * Posts the server path and name of an already uploaded minutes file against one meeting
 * occurrence, and reports success or the server's error message. The class implements no gateway
 * interface, so callers use this class directly.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.SaveMettingSummaryResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Attaches an uploaded minutes file (its server path and name) to a meeting occurrence.
 */
public class HttpSaveMeetingSummaryGateway {
    private static final String API = "meeting/api/v1/meeting/saveSummary";
    private BaseHttp httpTool;

    public HttpSaveMeetingSummaryGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    public SaveMettingSummaryResponse saveMeetingSummary(int roomRecordDetailId, String meetingSummaryUrl, String meetingSummaryName) {
        Map<String, String> queryMap = new HashMap<>();
        // The occurrence id goes as decimal text; the path and name are put into the map exactly
        // as passed.
        queryMap.put("roomRecordDetailId", "" + roomRecordDetailId);
        queryMap.put("meetingSummaryUrl", meetingSummaryUrl);
        queryMap.put("meetingSummaryName", meetingSummaryName);
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);

        // The reply body is not read; only success and, on failure, the error message reach the
        // caller.
        SaveMettingSummaryResponse response = new SaveMettingSummaryResponse();
        response.success = httpResponse.success;
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

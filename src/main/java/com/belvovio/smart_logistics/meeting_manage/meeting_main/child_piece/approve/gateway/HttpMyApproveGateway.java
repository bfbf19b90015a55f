/*
 * Fetches approval records over HTTP through the injected BaseHttp. Each method builds a string
 * query map from the paging and filter arguments, posts it to its endpoint, parses the reply into
 * MyApproveDto with ZysApiUtil, and copies the outcome into a MyApproveResponse. The two methods
 * differ only in the endpoint path, and the class keeps no state besides the http tool.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.gateway.dto.MyApproveDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.interactor.MyApproveResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpMyApproveGateway implements GetMyApproveGateway {
    private BaseHttp httpTool;
    public HttpMyApproveGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    /**
     * API is used by getMyApproveList and API_PASS by getMyApprovePassList; both are relative
     * paths handed to BaseHttp.
     */
    private static final String API = "meeting/api/v1/meeting/approveList";
    private static final String API_PASS = "meeting/api/v1/meeting/passList";

    @Override
    public MyApproveResponse getMyApproveList(int start, int limit, String startDate, String endDate, int pickerMeetingStatus, String meetingName) {
        Map<String, String> queryMap = new HashMap<>();
        // The map holds only strings, so numbers are concatenated onto an empty string, e.g. start
        // 0 becomes "0".
        queryMap.put("start", "" + start);
        queryMap.put("limit", "" + limit);
        queryMap.put("startDate", "" + startDate);
        queryMap.put("endDate", "" + endDate);
        queryMap.put("meetingName", "" + meetingName);
        // -1 means no status filter, and statusIds is left out entirely; any other value, say 2,
        // is sent as statusIds=2.
        if(pickerMeetingStatus != -1) {
            queryMap.put("statusIds", "" + pickerMeetingStatus);
        }

        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<MyApproveDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, MyApproveDto.class);
        MyApproveResponse response = new MyApproveResponse();
        response.success = httpResponse.success;
        // Data is copied only on success with a body; otherwise the error message is copied, so a
        // success without data yields success true and a null data field.
        if(httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }

    @Override
    public MyApproveResponse getMyApprovePassList(int start, int limit, String startDate, String endDate, int pickerMeetingStatus, String meetingName) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("start", "" + start);
        queryMap.put("limit", "" + limit);
        queryMap.put("startDate", "" + startDate);
        queryMap.put("endDate", "" + endDate);
        queryMap.put("meetingName", "" + meetingName);
        if(pickerMeetingStatus != -1) {
            queryMap.put("statusIds", "" + pickerMeetingStatus);
        }

        StringResponse stringResponse = httpTool.post(API_PASS, queryMap);
        ZysHttpResponse<MyApproveDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, MyApproveDto.class);
        MyApproveResponse response = new MyApproveResponse();
        response.success = httpResponse.success;
        if(httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

/*
 * Fetches one page of the early or late clock-in ranking from the attendance server. Both methods
 * build the same start, limit and arrangeDate form fields and post them through the shared
 * HttpTools client to their own endpoint. ZysApiUtil then parses the reply into AttendRecordDtos.
 * The methods differ only in the endpoint, so any change to the fields or the result mapping must
 * be made in both.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_statis.get_clockinstatis_list.gateway;

import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.dto.AttendRecordDtos;
import com.belvovio.smart_logistics.attendance_user.clockin_statis.get_clockinstatis_list.interactor.GetStatisListRequest;
import com.belvovio.smart_logistics.attendance_user.clockin_statis.get_clockinstatis_list.interactor.GetStatisListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetStatisListGateway implements GetStatisListGateway {

    private static String API_EARLY = "hqattendance/api/v1/app/record/earlyList";
    private static String API_LATE = "hqattendance/api/v1/app/record/lateList";

    @Override
    public GetStatisListResponse getEarlyStatisList(GetStatisListRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        // Paging numbers are sent as decimal text; arrangeDate is passed through as given.
        queryMap.put("start", ""+request.start);
        queryMap.put("limit", ""+request.limit);
        queryMap.put("arrangeDate", request.arrangeDate);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API_EARLY, queryMap);
        ZysHttpResponse<AttendRecordDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, AttendRecordDtos.class);
        GetStatisListResponse response = new GetStatisListResponse();
        response.success = httpResponse.success;
        // A success reply with null data is mapped like a failure: data stays unset and
        // errorMessage is copied, while success still reports true.
        if (httpResponse.success && httpResponse.data != null){
            response.data = httpResponse.data;
        }else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }

    @Override
    public GetStatisListResponse getLateStatisList(GetStatisListRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("start", ""+request.start);
        queryMap.put("limit", ""+request.limit);
        queryMap.put("arrangeDate", request.arrangeDate);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API_LATE, queryMap);
        ZysHttpResponse<AttendRecordDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, AttendRecordDtos.class);
        GetStatisListResponse response = new GetStatisListResponse();
        response.success = httpResponse.success;
        if (httpResponse.success && httpResponse.data != null){
            response.data = httpResponse.data;
        }else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}

/*
 * Fetches pages of attendance records over HTTP. Both methods build the same form map from the
 * request (start, limit, arrangeDate) and post it synchronously to their own endpoint path. They
 * parse the body into AttendRecordDtos and copy the outcome into a GetRecordDetailListResponse.
 * The post blocks, so callers must run these methods off the UI thread, as the use case does on
 * its network executor.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.gateway;

import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.dto.AttendRecordDtos;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.interactor.GetRecordDetailListRequest;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.interactor.GetRecordDetailListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetRecordDetailListGateway implements GetRecordDetailListGateway {
    //记录列表成功的
    private static String CLOCK_API = "hqattendance/api/v1/record/recordDetailList";
    //记录列表未成功打卡的
    private static String NOTCLOCK_API = "hqattendance/api/v1/record/notRecordList";

    public GetRecordDetailListResponse getRecordDetailList(GetRecordDetailListRequest request) {
        Map<String, String> map = new HashMap<>();
        // Numbers are sent as strings; with the request defaults this sends start=1 and limit=10.
        map.put("start", ""+request.start);
        map.put("limit", ""+ request.limit);
        map.put("arrangeDate", request.arrangeDate);
        StringResponse httpResponse = HttpTools.getInstance().getHttpTool().post(CLOCK_API, map);
        // Both endpoints parse into AttendRecordDtos, so the two lists share one shape downstream.
        ZysHttpResponse<AttendRecordDtos> response = ZysApiUtil.parseResponse(httpResponse, AttendRecordDtos.class);
        GetRecordDetailListResponse gwResponse = new GetRecordDetailListResponse();
        gwResponse.success = response.success;
        // If the server reports success but data is null, success stays true while data and
        // errorMessage both stay null, and the use case then calls succeed(null).
        if (response.success && response.data != null) {
            gwResponse.data = response.data;
        } else {
            gwResponse.errorMessage = response.errorMessage;
        }
        return gwResponse;
    }

    /**
     * Same steps as getRecordDetailList; only the endpoint posted to differs.
     */
    public GetRecordDetailListResponse getNotRecordDetailList(GetRecordDetailListRequest request) {
        Map<String, String> map = new HashMap<>();
        map.put("start", ""+request.start);
        map.put("limit", ""+ request.limit);
        map.put("arrangeDate", request.arrangeDate);
        StringResponse httpResponse = HttpTools.getInstance().getHttpTool().post(NOTCLOCK_API, map);
        ZysHttpResponse<AttendRecordDtos> response = ZysApiUtil.parseResponse(httpResponse, AttendRecordDtos.class);
        GetRecordDetailListResponse gwResponse = new GetRecordDetailListResponse();
        gwResponse.success = response.success;
        if (response.success && response.data != null) {
            gwResponse.data = response.data;
        } else {
            gwResponse.errorMessage = response.errorMessage;
        }
        return gwResponse;
    }
}

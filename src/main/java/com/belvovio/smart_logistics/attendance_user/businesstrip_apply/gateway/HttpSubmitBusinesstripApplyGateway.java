/*
 * Sends a business trip application to the backend as a single POST and turns the reply into a
 * success flag plus error message. The request type picks the endpoint, and update calls also send
 * the record id. Each route in the detail list is flattened into indexed form keys. Its dates are
 * widened to whole days first. The raw reply is parsed by ZysApiUtil, and only its success flag
 * and, on failure, its message are carried back.
 */
package com.belvovio.smart_logistics.attendance_user.businesstrip_apply.gateway;

import com.belvovio.smart_logistics.attendance_user.businesstrip_apply.interactor.SubmitBusinesstripApplyRequest;
import com.belvovio.smart_logistics.attendance_user.businesstrip_apply.interactor.SubmitBusinesstripApplyResponse;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordRouteDto;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HttpSubmitBusinesstripApplyGateway implements SubmitBusinesstripApplyGateway{
    private static String API_APPLY = "hqattendance/api/v1/apply/tripApply";
    private static String API_UPDATE = "hqattendance/api/v1/apply/updateTripApply";
    @Override
    public SubmitBusinesstripApplyResponse submitBusinesstripApply(SubmitBusinesstripApplyRequest request) {
        String API;
        Map<String,String> queryMap = new HashMap<>();
        // Only type 1 counts as an update; any other value, including 0, goes to the apply
        // endpoint without a record id.
        if (request.type == 1) {
            API = API_UPDATE;
            queryMap.put("applyRecordId", ""+request.applyRecordId);
        } else {
            API = API_APPLY;
        }

        queryMap.put("applyRecordReason", request.applyRecordReason);
        // A null route list sends only the reason (and the id for updates), with no detail keys at
        // all.
        if (request.recordDetailList != null) {
            int i = 0;
            if (request.recordDetailList.size() > 0) {
                for (ApplyRecordRouteDto dto : request.recordDetailList) {
                    // Keys use a zero-based index per route, so the second route yields keys like
                    // recordDetailList[1].applyRecordDetailType. Formatting with a fixed locale
                    // keeps the digits in the index plain.
                    queryMap.put(String.format(Locale.CHINA,"recordDetailList[%d].applyRecordDetailType",i), ""+dto.applyRecordDetailType);


                    // The start is pinned to the first second of its day and the end to the last
                    // second of its day. A one-day trip therefore covers that whole calendar day.
                    String startDate = TimeUtil.stampToDateStr(dto.applyRecordDetailStartDate)+" 00:00:00";
                    String endDate = TimeUtil.stampToDateStr(dto.applyRecordDetailEndDate)+" 23:59:59";

                    // The widened date strings are parsed back, and the value of getTime() is
                    // sent, not the text.
                    queryMap.put(String.format(Locale.CHINA,"recordDetailList[%d].applyRecordDetailStartDate",i), ""+TimeUtil.stringToDateTime(startDate).getTime());
                    queryMap.put(String.format(Locale.CHINA,"recordDetailList[%d].applyRecordDetailEndDate",i), ""+TimeUtil.stringToDateTime(endDate).getTime());
                    queryMap.put(String.format(Locale.CHINA,"recordDetailList[%d].applyRecordDetailCount",i), ""+dto.applyRecordDetailCount);
                    queryMap.put(String.format(Locale.CHINA,"recordDetailList[%d].applyRecordDetailDepart",i), ""+dto.applyRecordDetailDepart);
                    queryMap.put(String.format(Locale.CHINA,"recordDetailList[%d].applyRecordDetailDestn",i), ""+dto.applyRecordDetailDestn);
                    queryMap.put(String.format(Locale.CHINA,"recordDetailList[%d].applyRecordDetailTool",i), ""+dto.applyRecordDetailTool);
                    queryMap.put(String.format(Locale.CHINA,"recordDetailList[%d].userIds",i), ""+dto.userIds);

                    i++;
                }
            }
        }
        // The call runs on the calling thread and blocks until the reply arrives, so it must not
        // run on the UI executor.
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);

        SubmitBusinesstripApplyResponse response = new SubmitBusinesstripApplyResponse();
        response.success = httpResponse.success;
        // errorMessage stays null on success, so callers should check success first.
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}

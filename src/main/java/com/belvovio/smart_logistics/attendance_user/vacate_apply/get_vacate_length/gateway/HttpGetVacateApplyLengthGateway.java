/*
 * Sends a holiday rule id, a date range and an apply type to the apply-length endpoint, then
 * parses the reply into VacateApplyLengthDto. It wraps the result in the interactor's response
 * type: the success flag, plus either the data or the error message. The call is synchronous and
 * blocks the calling thread until the HTTP tool returns.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacate_length.gateway;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacate_length.dto.VacateApplyLengthDto;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacate_length.interactor.GetVacateApplyLengthResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetVacateApplyLengthGateway implements GetVacateApplyLengthGateway {
    private static String API = "hqattendance/api/v1/arrange/holiday/applyLength";

    @Override
    public GetVacateApplyLengthResponse getVacateApplyLength(int holidayRuleId, long startDate, long endDate, int applyType) {
        Map<String, String> queryMap = new HashMap<>();

        // All four values are sent as decimal strings; for example, holidayRuleId 12 becomes "12".
        // They are passed through without validation, so ordering of start and end is left to the
        // server.
        queryMap.put("holidayRuleId", "" + holidayRuleId);
        queryMap.put("startDate", "" + startDate);
        queryMap.put("endDate", "" + endDate);
        queryMap.put("applyType", "" + applyType);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<VacateApplyLengthDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, VacateApplyLengthDto.class);

        GetVacateApplyLengthResponse response = new GetVacateApplyLengthResponse();
        response.success = httpResponse.success;
        // A success with a null payload keeps success true but leaves data null, so callers
        // checking only success may see null data.
        if (httpResponse.success && httpResponse.data != null){
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

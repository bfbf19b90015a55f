/*
 * Posts the apply type and date range to the apply-count endpoint, parses the reply into
 * ApplyCountDto and maps it into the interactor's response. It blocks the calling thread, so
 * GetApplyCountUseCase invokes it on its network executor.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.gateway;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.dto.ApplyCountDto;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.interactor.GetApplyCountResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetApplyCountGateway implements GetApplyCountGateway {
    private static String API = "hqattendance/api/v1/applyRecord/user/count";

    @Override
    public GetApplyCountResponse getApplyCount(int applyType, long startDate, long endDate) {
        Map<String, String> queryMap = new HashMap<>();
        // Each number is sent as its decimal string; for example, applyType 3 and startDate 1000
        // become "3" and "1000". No range or ordering check is made on the dates here.
        queryMap.put("applyType", "" + applyType);
        queryMap.put("startDate", "" + startDate);
        queryMap.put("endDate", "" + endDate);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<ApplyCountDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, ApplyCountDto.class);

        GetApplyCountResponse response = new GetApplyCountResponse();
        response.success = httpResponse.success;
        // Same mapping rule as the other gateways: data is set only for a success with a non-null
        // payload, and otherwise the error message is copied.
        if (httpResponse.success && httpResponse.data != null){
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

/*
 * Fetches the holiday rules by posting an empty form to the rule endpoint. The parsed list is then
 * copied into a GetVacateRuleListResponse for the use case.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacaterule_list.gateway;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacaterule_list.dto.VacateRuleDto;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacaterule_list.interactor.GetVacateRuleListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetVacateRuleListGateway implements GetVacateRuleListGateway {
    private static String API = "hqattendance/api/v1/holidayRule/getHolidayRule";

    /**
     * 获取休假规则
     */
    @Override
    public GetVacateRuleListResponse getVacateRuleList() {
        // No parameters are sent, so this map stays empty.
        Map<String, String> queryMap = new HashMap<>();

        // Returns only after the reply arrives, on whatever thread invoked this method.
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);

        ZysHttpResponse<List<VacateRuleDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, VacateRuleDto.class);

        GetVacateRuleListResponse response = new GetVacateRuleListResponse();
        response.success = httpResponse.success;
        // A successful reply with null data keeps success true but leaves both data and
        // errorMessage null. In that case the use case passes null to succeed.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}

/*
 * Fetches the annual vacate rule by posting to a fixed endpoint, parsing the reply into the rule
 * DTO and copying the outcome into the interactor's response type. The call runs synchronously on
 * the caller's thread, which is why the use case invokes it from its network executor.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_annual_rule.gateway;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_annual_rule.dto.AnnualVacateRuleDto;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_annual_rule.interactor.GetAnnualVacateRuleResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetAnnualVacateRuleGateway implements GetAnnualVacateRuleGateway {
    private static String API = "hqattendance/api/v1/annualRule/getAnnualRule";

    @Override
    public GetAnnualVacateRuleResponse getAnnualVacateRule() {
        // No parameters are sent, but an empty map is still passed because post takes one.
        Map<String, String> queryMap = new HashMap<>();

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<AnnualVacateRuleDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, AnnualVacateRuleDto.class);

        GetAnnualVacateRuleResponse response = new GetAnnualVacateRuleResponse();
        response.success = httpResponse.success;
        // Data is copied only when success is set and the payload is non-null. A success with a
        // null payload keeps success true, leaves data null and copies errorMessage instead.
        if (httpResponse.success && httpResponse.data != null){
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

/*
 * Fetches the overtime rule by posting an empty parameter map to the rule endpoint through the
 * shared HTTP tool, then parses the body into an envelope carrying an OvertimeRuleDto. The
 * envelope's success flag is copied as it is. The rule is copied only when the call succeeded with
 * a body, and the error message is copied in every other case.
 */
package com.belvovio.smart_logistics.attendance_user.overtime_apply.gateway;

import com.belvovio.smart_logistics.attendance_user.overtime_apply.dto.OvertimeRuleDto;
import com.belvovio.smart_logistics.attendance_user.overtime_apply.interactor.GetOvertimeRuleResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetOvertimeRuleGateway implements GetOvertimeRuleGateway {
    private static String API = "hqattendance/api/v1/extraRule/getExtraRule";

    @Override
    public GetOvertimeRuleResponse getOvertimeRule() {
        Map<String, String> queryMap = new HashMap<>();

        // Exceptions from the post or the parse are not caught here. The use case turns them into
        // a failed callback.
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<OvertimeRuleDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, OvertimeRuleDto.class);

        GetOvertimeRuleResponse response = new GetOvertimeRuleResponse();
        response.success = httpResponse.success;
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

/*
 * Fetches a user's replenish rule by posting the user id to a fixed endpoint and folding the
 * parsed reply into a GetReplenishRuleResponse. It blocks on the caller's thread. The use case
 * calls it from the network executor.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.dto.ReplenishRuleDto;
import com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.interactor.GetReplenishRuleResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetReplenishRuleGateway implements GetReplenishRuleGateway {

    private static String API = "hqattendance/api/v1/patchRule/getPatchRule";

    @Override
    public GetReplenishRuleResponse getReplenishRule(String userId) {
        Map<String, String> queryMap = new HashMap<>();
        // Both null and empty ids are left out, so the post then carries an empty map and the
        // server decides whose rule to return.
        if (!TextUtils.isEmpty(userId)) {
            queryMap.put("userId", userId);
        }
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<ReplenishRuleDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, ReplenishRuleDto.class);
        GetReplenishRuleResponse response = new GetReplenishRuleResponse();
        response.success = httpResponse.success;
        // Success with null data skips the copy, leaving data null, errorMessage set and success
        // still true.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }

}

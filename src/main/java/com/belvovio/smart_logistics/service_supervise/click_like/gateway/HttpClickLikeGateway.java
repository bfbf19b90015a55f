/*
 * Posts an id and an up/down type to the endpoint, then copies the parsed result into a
 * ClickLikeResponse. The error message is set only when the server reported failure.
 */
package com.belvovio.smart_logistics.service_supervise.click_like.gateway;

import com.belvovio.smart_logistics.service_supervise.click_like.interactor.ClickLikeResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpClickLikeGateway implements ClickLikeGateway {
    private static final String API = "interact/api/v1/app/supervise/upDown";

    @Override
    public ClickLikeResponse clickLike(int id, int upDownType) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("id", "" + id);
        // upDownType is sent as its decimal text with no range check here, so 1 becomes "1".
        queryMap.put("upDownType", "" + upDownType);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);
        ClickLikeResponse response = new ClickLikeResponse();
        response.success = httpResponse.success;
        // A successful response keeps errorMessage null.
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

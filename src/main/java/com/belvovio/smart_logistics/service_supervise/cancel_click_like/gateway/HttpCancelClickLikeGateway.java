/*
 * Posts the id to the cancel endpoint and maps the parsed server reply into a
 * CancelClickLikeResponse. The error message is carried over only when the call failed.
 */
package com.belvovio.smart_logistics.service_supervise.cancel_click_like.gateway;

import com.belvovio.smart_logistics.service_supervise.cancel_click_like.interactor.CancelClickLikeResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpCancelClickLikeGateway implements CancelClickLikeGateway {
    private static final String API = "interact/api/v1/app/supervise/cancelUpDown";

    @Override
    public CancelClickLikeResponse cancelClickLike(int id) {
        Map<String, String> queryMap = new HashMap<>();
        // Only the id is sent; because the map values are strings, an id of 7 is sent as "7".
        queryMap.put("id", "" + id);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);
        CancelClickLikeResponse response = new CancelClickLikeResponse();
        response.success = httpResponse.success;
        // On success errorMessage is left null.
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

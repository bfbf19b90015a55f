/*
 * Sends single and batch user notifications as POSTs to two endpoints and maps each parsed
 * ZysHttpResponse onto a NotifyUserResponse. Both methods have the same shape: build a parameter
 * map, post it, parse the reply as a String payload, then copy success and, only on failure, the
 * error message.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_send.notify_user.gateway;

import com.belvovio.smart_logistics.washing_operator.washing_operator_send.notify_user.interactor.NotifyUserResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpNotifyUserGateway implements NotifyUserGateway {
    private static String API = "laundry/api/v1/hqLaundryOrder/notifyUser";
    private static String API_BATCH = "laundry/api/v1/hqLaundryOrder/batchNotifyUser";

    @Override
    public NotifyUserResponse notifyUser(String orderId,long time) {
        Map<String,String> queryMap = new HashMap<>();
        queryMap.put("orderId",orderId);
        // the time parameter is only sent when non-zero
        if (time != 0){
            // time is sent as its decimal string, e.g. 1500 becomes "1500". Negative values are
            // sent too, since only zero is filtered out.
            queryMap.put("time",time+"");
        }

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API,queryMap);
        ZysHttpResponse<String> httpResponse =
                ZysApiUtil.parseResponse(stringResponse, String.class);

        NotifyUserResponse response = new NotifyUserResponse();
        response.success = httpResponse.success;
        if (!httpResponse.success){
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }

    @Override
    public NotifyUserResponse batchNotifyUser(String orderIds, long time) {
        Map<String,String> queryMap = new HashMap<>();
        // orderIds is forwarded as a single string exactly as the caller built it; this method
        // does no splitting or joining.
        queryMap.put("orderIds",orderIds);
        // Same zero rule as notifyUser, so a batch call with time 0 posts only orderIds.
        if (time != 0){
            queryMap.put("time",time+"");
        }

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API_BATCH,queryMap);
        ZysHttpResponse<String> httpResponse =
                ZysApiUtil.parseResponse(stringResponse, String.class);

        NotifyUserResponse response = new NotifyUserResponse();
        response.success = httpResponse.success;
        if (!httpResponse.success){
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

/*
 * Asks the server to pay one order. The order id is the only form field of a POST to the pay
 * endpoint. The reply is parsed as a string-typed result, and only its success flag and, on
 * failure, its error message are copied into an OrderPayResponse. Any data in the reply is
 * dropped.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.order_pay.gateway;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.order_pay.interactor.OrderPayResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpOrderPayGateway implements OrderPayGateway {
    private final static String API = "laundry/api/v1/hqLaundryOrder/pay";

    @Override
    public OrderPayResponse orderPay(String orderId) {
        Map<String,String> queryMap = new HashMap<>();
        queryMap.put("orderId",orderId);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API,queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);
        OrderPayResponse response = new OrderPayResponse();
        response.success = httpResponse.success;
        // errorMessage stays null on success, so callers should read it only when success is
        // false.
        if(!httpResponse.success){
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

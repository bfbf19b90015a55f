/*
 * Implements FinishOrderGateway with one POST to the finished endpoint, sending the order id as
 * the only parameter. The reply is parsed by ZysApiUtil into a ZysHttpResponse with a String
 * payload and copied into a FinishOrderResponse, so callers only ever handle that plain result
 * type.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_send.finish_order.gateway;

import com.belvovio.smart_logistics.washing_operator.washing_operator_send.finish_order.interactor.FinishOrderResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpFinishOrderGateway implements FinishOrderGateway {
    private static String API = "laundry/api/v1/hqLaundryOrder/finished";


    @Override
    public FinishOrderResponse finishOrder(String orderId) {
        Map<String,String> queryMap = new HashMap<>();
        queryMap.put("orderId",orderId);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API,queryMap);
        ZysHttpResponse<String> httpResponse =
                ZysApiUtil.parseResponse(stringResponse, String.class);

        FinishOrderResponse response = new FinishOrderResponse();
        response.success = httpResponse.success;
        // errorMessage stays null on success, so callers must branch on success rather than on the
        // message.
        if (!httpResponse.success){
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

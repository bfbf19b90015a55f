/*
 * Asks the server to refund an order by posting its id to the refund endpoint, and reduces the
 * reply to a success flag plus an error message on failure.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.refund_order.gateway;

import com.belvovio.smart_logistics.washing_user.washing_user_myorder.refund_order.interactor.RefundUserOrderResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpRefundUserOrderGateway implements RefundUserOrderGateway {


    private static String API = "laundry/api/v1/hqLaundryOrder/refund";


    @Override
    public RefundUserOrderResponse refundUserOrder(String orderId) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("orderId", orderId);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        // The payload is parsed as a String but never read; only the envelope's success and
        // errorMessage reach the result.
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);

        RefundUserOrderResponse response = new RefundUserOrderResponse();
        response.success = httpResponse.success;
        // errorMessage is set only on failure, so on success it is left unset.
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }


}

/*
 * Posts the order id and refund reason to the laundryman refund endpoint, parses the reply through
 * ZysApiUtil, and copies its success flag into a CancelOperatorOrderResponse.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_receive.cancel_order.gateway;

import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.cancel_order.interactor.CancelOperatorOrderResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpCancelOperatorOrderGateway implements CancelOperatorOrderGateway {

    private static String API = "laundry/api/v1/hqLaundryOrder/refundForLaundryman";

    @Override
    public CancelOperatorOrderResponse cancelOperatorOrder(String orderId, String refundReason) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("orderId", orderId);
        queryMap.put("refundReason", refundReason);
        // post returns the response directly, so the calling thread waits for the request to
        // finish.
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<String> zysHttpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);
        CancelOperatorOrderResponse response = new CancelOperatorOrderResponse();
        response.success = zysHttpResponse.success;
        // errorMessage is copied only on failure; on success it keeps whatever default the
        // response class gives it.
        if (!zysHttpResponse.success) {
            response.errorMessage = zysHttpResponse.errorMessage;
        }
        return response;
    }
}

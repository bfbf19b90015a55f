/*
 * Cancels an order by posting its id to the laundry cancel endpoint and turning the parsed reply
 * into a CancelUserOrderResponse. The post returns its response directly, so the call waits on the
 * network, which is why CancelUserOrderUseCase runs it on its network executor.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.cancel_order.gateway;

import com.belvovio.smart_logistics.washing_user.washing_user_myorder.cancel_order.interactor.CancelUserOrderResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消订单
 */
public class HttpCancelUserOrderGateway implements CancelUserOrderGateway {

    private static String API = "laundry/api/v1/hqLaundryOrder/cancel";


    @Override
    public CancelUserOrderResponse cancelUserOrder(String orderId) {
        Map<String, String> query = new HashMap<>();
        // Sent as the only parameter, named orderId.
        query.put("orderId", orderId);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, query);

        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);

        CancelUserOrderResponse response = new CancelUserOrderResponse();
        response.success = httpResponse.success;
        // The error message is copied only on failure, so it stays null after a success.
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }

}

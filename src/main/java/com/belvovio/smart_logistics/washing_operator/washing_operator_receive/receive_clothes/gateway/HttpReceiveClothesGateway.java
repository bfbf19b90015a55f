/*
 * Posts receive-clothes actions for a single order or a batch to two endpoints. Each reply is
 * parsed with a String payload that is never read, so callers get only a success flag and, on
 * failure, the server's error message.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_receive.receive_clothes.gateway;

import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.receive_clothes.interactor.ReceiveClothesResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpReceiveClothesGateway implements ReceiveClothesGateway {

    /**
     * Both paths are relative; the HTTP tool obtained from HttpTools resolves them.
     */
    private static String API = "laundry/api/v1/hqLaundryOrder/recieve";
    private static String API_BATCH = "laundry/api/v1/hqLaundryOrder/batchRecieve";

    @Override
    public ReceiveClothesResponse receiveClothes(String orderId) {
        Map<String, String> queryMap = new HashMap<>();
        // A null orderId is put into the map unchanged; this method does no check.
        queryMap.put("orderId", orderId);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse,
                String.class);

        ReceiveClothesResponse response = new ReceiveClothesResponse();
        response.success = httpResponse.success;
        // On success errorMessage stays null; nothing from the reply body is kept.
        if(!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }

    @Override
    public ReceiveClothesResponse batchReceiveClothes(String orderIds) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("orderIds", orderIds);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API_BATCH, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse,
                String.class);

        ReceiveClothesResponse response = new ReceiveClothesResponse();
        response.success = httpResponse.success;
        if(!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}

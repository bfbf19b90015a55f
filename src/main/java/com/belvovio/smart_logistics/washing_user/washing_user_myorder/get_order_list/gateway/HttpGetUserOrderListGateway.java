/*
 * Builds a form of filters and paging from the request, posts it to the list endpoint, parses the
 * reply as a WashingOrderMainDtos page and repacks it as the use case response.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.dto.WashingOrderMainDtos;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.interactor.GetUserOrderListRequest;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.interactor.GetUserOrderListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetUserOrderListGateway implements GetUserOrderListGateway {


    private static String API = "laundry/api/v1/hqLaundryOrder/list";


    @Override
    public GetUserOrderListResponse getUserOrderList(GetUserOrderListRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        // A null or empty order id sends no orderId key at all.
        if (!TextUtils.isEmpty(request.orderId)) {
            queryMap.put("orderId", request.orderId);
        }
        // Each status filter treats -1 as not set: -1 or lower omits the key, while 0 and above
        // are sent as text, so payStatus 2 becomes "2".
        if (request.payStatus > -1) {
            queryMap.put("payStatus", "" + request.payStatus);
        }
        if (request.washingStatus > -1) {
            queryMap.put("washingStatus", "" + request.washingStatus);
        }
        if (request.refundStatus > -1) {
            queryMap.put("refundStatus", "" + request.refundStatus);
        }

        // Paging keys are always sent; with the request defaults that is start "1" and limit "10".
        queryMap.put("start", "" + request.start);
        queryMap.put("limit", "" + request.limit);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<WashingOrderMainDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, WashingOrderMainDtos.class);

        GetUserOrderListResponse response = new GetUserOrderListResponse();
        response.success = httpResponse.success;
        // Success with a null page keeps success true and data null, copying errorMessage instead.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }


}

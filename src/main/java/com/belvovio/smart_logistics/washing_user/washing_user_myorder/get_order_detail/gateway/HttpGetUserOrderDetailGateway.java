/*
 * Posts the order id to the detail endpoint through the shared HTTP tool, parses the reply into a
 * WashingOrderMainDto envelope, and repacks it as the use case's response object.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_detail.gateway;

import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_detail.interactor.GetUserOrderDetailResponse;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetUserOrderDetailGateway implements GetUserOrderDetailGateway {


    /**
     * Relative path handed to the shared HTTP tool's post call.
     */
    private static String API = "laundry/api/v1/hqLaundryOrder/detail";


    @Override
    public GetUserOrderDetailResponse getUserOrderDetail(String orderId) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("orderId", orderId);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<WashingOrderMainDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, WashingOrderMainDto.class);
        GetUserOrderDetailResponse response = new GetUserOrderDetailResponse();
        response.success = httpResponse.success;
        // Data is copied only when success is set and data is present; if the server reports
        // success with no data, success stays true, data stays null and errorMessage is copied
        // instead.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }


}

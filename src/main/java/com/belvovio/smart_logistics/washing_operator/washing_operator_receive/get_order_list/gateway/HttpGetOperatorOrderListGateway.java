/*
 * Builds a form map from a GetOperatorOrderListRequest, posts it to the order-list endpoint and
 * maps the parsed reply into a GetOperatorOrderListResponse. Numeric and boolean paging and filter
 * fields are always sent. Optional filters are sent only when set: zero counts as unset for the
 * time and room fields, and null or empty counts as unset for the strings.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor.GetOperatorOrderListRequest;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor.GetOperatorOrderListResponse;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.dto.WashingOrderMainDtos;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetOperatorOrderListGateway implements GetOperatorOrderListGateway {

    private static String API = "laundry/api/v1/hqLaundryOrder/listForLaundryman";

    @Override
    public GetOperatorOrderListResponse getOperatorOrderList(GetOperatorOrderListRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("type", "" + request.type);
        // Default start 1 and limit 10 come from the request class when the caller leaves them
        // unchanged.
        queryMap.put("start", "" + request.start);
        queryMap.put("limit", "" + request.limit);
        // Booleans are encoded as "1" or "0", e.g. onlyReceive true and onlyDeliver false send
        // onlyReceive=1, onlyDeliver=0.
        queryMap.put("onlyReceive", (request.onlyReceive ? "1" : "0"));
        queryMap.put("onlyDeliver", (request.onlyDeliver ? "1" : "0"));
        queryMap.put("availableTime", "" + request.availableTime);
        // Zero means no filter, so a caller cannot ask for startTime=0 itself; the same holds for
        // endTime, washingRoomId and expectedTime below.
        if(request.startTime != 0) {
            queryMap.put("startTime", "" + request.startTime);
        }
        if(request.endTime != 0) {
            queryMap.put("endTime", "" + request.endTime);
        }
        if(request.washingRoomId != 0) {
            queryMap.put("washingRoomId", "" + request.washingRoomId);
        }

        // TextUtils.isEmpty is true for both null and "", so either leaves the key out.
        if(!TextUtils.isEmpty(request.userCode)) {
            queryMap.put("userCode", request.userCode);
        }
        if(!TextUtils.isEmpty(request.userName)) {
            queryMap.put("userName", request.userName);
        }
        if(!TextUtils.isEmpty(request.userMobile)) {
            queryMap.put("userMobile", request.userMobile);
        }
        if(request.expectedTime != 0) {
            queryMap.put("expectedTime", "" + request.expectedTime);
        }

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<WashingOrderMainDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse,
                WashingOrderMainDtos.class);

        GetOperatorOrderListResponse response = new GetOperatorOrderListResponse();
        // success is copied as is, so a successful reply with null data still reports success. In
        // that case data stays null and the server's errorMessage is copied instead. The use case
        // then calls succeed(null).
        response.success = httpResponse.success;
        if(!httpResponse.success || httpResponse.data == null) {
            response.errorMessage = httpResponse.errorMessage;
        } else {
            response.data = httpResponse.data;
        }

        return response;
    }
}

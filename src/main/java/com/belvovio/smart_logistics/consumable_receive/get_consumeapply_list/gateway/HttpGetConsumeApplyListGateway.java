/*
 * Fetches one page of consumable applications by posting the request's start and limit to a fixed
 * relative endpoint through the shared HTTP tool, then parsing the body into ConsumableApplyDtos.
 * The call blocks, so it runs on the use case's network executor. The parsed result is copied into
 * a GetConsumeApplyListResponse: the success flag as is, plus either the page or the error
 * message.
 */
package com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.gateway;

import com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.dto.ConsumableApplyDtos;
import com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.interactor.GetConsumeApplyListRequest;
import com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.interactor.GetConsumeApplyListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetConsumeApplyListGateway implements GetConsumeApplyListGateway {

    private static final String API = "consume/api/v1/hqConsumeApply/myList";

    @Override
    public GetConsumeApplyListResponse getConsumeApplyList(GetConsumeApplyListRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        // Values go in as strings; with the request defaults, start 1 and limit 10 become "1" and
        // "10".
        queryMap.put("start", request.start + "");
        queryMap.put("limit", request.limit + "");

        StringResponse stringResponse = HttpTools.getInstance()
                .getHttpTool().post(API, queryMap);
        ZysHttpResponse<ConsumableApplyDtos> httpResponse =
                ZysApiUtil.parseResponse(stringResponse, ConsumableApplyDtos.class);

        GetConsumeApplyListResponse response = new GetConsumeApplyListResponse();
        response.success = httpResponse.success;
        // If the server reports success but sends no data, success stays true while data and
        // errorMessage both stay null, so the success callback can receive null.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}

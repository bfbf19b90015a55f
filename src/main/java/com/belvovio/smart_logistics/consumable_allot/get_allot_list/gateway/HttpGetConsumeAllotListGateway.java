/*
 * Fetches one page of consumable-allot applications by POSTing a status filter and paging values,
 * parses the reply into ConsumeAllotDtos and wraps the outcome in a GetConsumeAllotListResponse.
 * It returns synchronously, so GetConsumeAllotListUseCase runs it on its network executor.
 */
package com.belvovio.smart_logistics.consumable_allot.get_allot_list.gateway;

import com.belvovio.smart_logistics.consumable_allot.get_allot_list.dto.ConsumeAllotDtos;
import com.belvovio.smart_logistics.consumable_allot.get_allot_list.interactor.GetConsumeAllotListRequest;
import com.belvovio.smart_logistics.consumable_allot.get_allot_list.interactor.GetConsumeAllotListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetConsumeAllotListGateway implements GetConsumeAllotListGateway {

    private static final String API = "consume/api/v1/hqConsumeApply/list";

    @Override
    public GetConsumeAllotListResponse getConsumeAllotList(GetConsumeAllotListRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        // The -1 case leaves the parameter out of the map entirely, so no status value is sent;
        // applyStatus 2 sends "2".
        if (request.applyStatus != -1) {//-1:全部 0：待审批 1：已审批 2：已驳回
            queryMap.put("applyStatus", "" + request.applyStatus);
        }

        // Paging values go out as decimal strings; with the request defaults this sends start "1"
        // and limit "10".
        queryMap.put("start", "" + request.start);
        queryMap.put("limit", "" + request.limit);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<ConsumeAllotDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, ConsumeAllotDtos.class);

        GetConsumeAllotListResponse response = new GetConsumeAllotListResponse();
        response.success = httpResponse.success;
        // A success reply with null data keeps success true, leaves data null and copies
        // errorMessage.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

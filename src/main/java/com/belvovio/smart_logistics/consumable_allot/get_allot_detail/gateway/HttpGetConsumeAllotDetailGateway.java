/*
 * Fetches one stock-out record's detail by POSTing its id as a single parameter, parses the reply
 * into ConsumeAllotDetailDto and repackages the outcome as a GetConsumeAllotDetailResponse. It
 * returns synchronously, so GetConsumeAllotDetailUseCase runs it on its network executor.
 */
package com.belvovio.smart_logistics.consumable_allot.get_allot_detail.gateway;

import com.belvovio.smart_logistics.consumable_allot.get_allot_detail.dto.ConsumeAllotDetailDto;
import com.belvovio.smart_logistics.consumable_allot.get_allot_detail.interactor.GetConsumeAllotDetailResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetConsumeAllotDetailGateway implements GetConsumeAllotDetailGateway {

    private static final String API = "consume/api/v1/stockOut/view";

    @Override
    public GetConsumeAllotDetailResponse getConsumeAllotDetail(String stockOutId) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("stockOutId", stockOutId);

        // Only the stock-out id is sent; a null id is put into the map unchanged.
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<ConsumeAllotDetailDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, ConsumeAllotDetailDto.class);

        GetConsumeAllotDetailResponse response = new GetConsumeAllotDetailResponse();
        response.success = httpResponse.success;
        // A success reply with null data takes the else branch, so success stays true, data stays
        // null and the error message is copied.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

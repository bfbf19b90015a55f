/*
 * Fetches one express order by id over HTTP. The id goes into a parameter map and is posted to a
 * fixed detail endpoint. ZysApiUtil parses the reply into an ExpressOrderDto, and the outcome is
 * copied into a GetExpressOrderDetailResponse. The post returns its result directly, so the call
 * blocks, and GetExpressOrderDetailUseCase runs it on its network executor.
 */
package com.belvovio.smart_logistics.express_service.get_expressorder_detail.gateway;

import com.belvovio.smart_logistics.express_service.get_expressorder_detail.interactor.GetExpressOrderDetailResponse;
import com.belvovio.smart_logistics.express_service.get_expressorder_list.dto.ExpressOrderDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetExpressOrderDetailGateway implements GetExperssOrderDetailGateway {

    private static String API = "delivery/api/v1/app/order/detail";

    @Override
    public GetExpressOrderDetailResponse getExpressOrderDetail(String orderId) {

        Map<String, String> queryMap = new HashMap<>();

        // The id is the only parameter, and a null orderId goes into the HashMap unchanged.
        queryMap.put("orderId", orderId);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<ExpressOrderDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, ExpressOrderDto.class);

        GetExpressOrderDetailResponse response = new GetExpressOrderDetailResponse();
        response.success = httpResponse.success;

        // success is copied as is. A successful reply with null data therefore gives success true,
        // data null and errorMessage null, and the use case then passes null to succeed.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}

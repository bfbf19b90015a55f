/*
 * Fetches paged express-order lists over HTTP from two endpoints, one for the take list and one
 * for the store list. Both methods build the same parameter map from a GetExpressOrderListRequest
 * and post it. ZysApiUtil parses the reply into ExpressOrderDtos, and the outcome is copied into a
 * GetExpressOrderListResponse. The two methods differ only in the endpoint they post to, and each
 * blocks until the reply is parsed.
 */
package com.belvovio.smart_logistics.express_service.get_expressorder_list.gateway;

import com.belvovio.smart_logistics.express_service.get_expressorder_list.dto.ExpressOrderDtos;
import com.belvovio.smart_logistics.express_service.get_expressorder_list.interactor.GetExpressOrderListRequest;
import com.belvovio.smart_logistics.express_service.get_expressorder_list.interactor.GetExpressOrderListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetExpressOrderListGateway implements GetExperssOrderListGateway {

    private static String MYTAKE_API = "delivery/api/v1/order/myTakeList";
    private static String MYSTORE_API = "delivery/api/v1/order/myStoreList";

    @Override
    public GetExpressOrderListResponse getMyTakeList(GetExpressOrderListRequest request) {

        Map<String, String> queryMap = new HashMap<>();

        // Numbers are sent as strings. The default request yields start "1" and limit "10".
        queryMap.put("start", "" + request.start);
        queryMap.put("limit", "" + request.limit);
        // The default -1 leaves deliveryStatus out of the map, so no status parameter is sent. A
        // status of 2, for example, is sent as "2".
        if (request.deliveryStatus != -1) queryMap.put("deliveryStatus", "" + request.deliveryStatus);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(MYTAKE_API, queryMap);
        ZysHttpResponse<ExpressOrderDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, ExpressOrderDtos.class);

        GetExpressOrderListResponse response = new GetExpressOrderListResponse();
        response.success = httpResponse.success;

        // A successful reply with null data yields success true with both data and errorMessage
        // null.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }

    @Override
    public GetExpressOrderListResponse getMyStoreList(GetExpressOrderListRequest request) {

        Map<String, String> queryMap = new HashMap<>();
        // Same parameter rules as the take list: start and limit are always sent, and
        // deliveryStatus only when it is not -1.
        queryMap.put("start", "" + request.start);
        queryMap.put("limit", "" + request.limit);
        if (request.deliveryStatus != -1) queryMap.put("deliveryStatus", "" + request.deliveryStatus);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(MYSTORE_API, queryMap);
        ZysHttpResponse<ExpressOrderDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, ExpressOrderDtos.class);

        GetExpressOrderListResponse response = new GetExpressOrderListResponse();
        response.success = httpResponse.success;

        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}

/*
 * Fetches the count by posting an empty parameter map to a fixed relative endpoint, parsing the
 * reply with ZysApiUtil and copying the outcome into a GetMyUnTakeNumResponse.
 */
package com.belvovio.smart_logistics.express_service.get_myuntake_num.gateway;

import com.belvovio.smart_logistics.express_service.get_myuntake_num.interactor.GetMyUnTakeNumResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetMyUnTakeNumGateway implements GetMyUnTakeNumGateway {

    private static String API = "delivery/api/v1/order/myTakeListCount";

    @Override
    public GetMyUnTakeNumResponse getMyUnTakeNum() {
        Map<String, String> queryMap = new HashMap<>();

        // The reply is returned directly, so this method waits for the network round trip; the use
        // case calls it on its network executor.
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);

        GetMyUnTakeNumResponse response = new GetMyUnTakeNumResponse();
        response.success = httpResponse.success;
        // A successful reply with null data still reports success but leaves data null, so
        // succeed() receives null; errorMessage is copied only in the other cases.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }

}

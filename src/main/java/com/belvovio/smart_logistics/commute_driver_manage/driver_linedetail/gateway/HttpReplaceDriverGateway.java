/*
 * Asks the server to put a driver on a commute date arrangement by posting both ids to the replace
 * endpoint through the injected BaseHttp. Only the success flag and, on failure, the message are
 * carried back to ReplaceDriverUseCase, which calls this on its worker thread.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.gateway;

import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.ReplaceDriverResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpReplaceDriverGateway implements ReplaceDriverGateway {

    private BaseHttp httpTool;
    private final static String API = "vehicle/api/v1/commuteDate/driver/replace";

    public HttpReplaceDriverGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public ReplaceDriverResponse replaceDriver(int carDriverId, int commuteDateArrangeId) {
        Map<String, String> requestParameters = new HashMap<>();
        // Both ids are sent as decimal strings, for example 12 becomes "12"; no range check is
        // made, so 0 or negative ids are posted as they are.
        requestParameters.put("carDriverId", carDriverId + "");
        requestParameters.put("commuteDateArrangeId", commuteDateArrangeId + "");

        StringResponse stringResponse = httpTool.post(API, requestParameters);

        // The reply is parsed without a data class; only success and errorMessage are read from
        // it.
        ZysHttpResponse<String> response = ZysApiUtil.parseResponse(stringResponse);

        ReplaceDriverResponse replaceDriverResponse = new ReplaceDriverResponse();
        replaceDriverResponse.success = response.success;

        // errorMessage is filled only on failure, so a successful response leaves it null.
        if (!response.success) {
            replaceDriverResponse.errorMessage = response.errorMessage;
        }

        return replaceDriverResponse;
    }

}

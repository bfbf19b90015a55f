/*
 * Sends a work order appraisal to the server as a post with three string fields and turns the
 * parsed reply into a success flag plus, on failure, an error message. It returns only after the
 * post call returns, which is why the use case calls it from its task executor and not from the
 * UI.
 */
package com.belvovio.smart_logistics.repair_manage.repair_service_appraise.gateway;

import com.belvovio.smart_logistics.repair_manage.repair_service_appraise.interactor.ServiceAppraiseRequest;
import com.belvovio.smart_logistics.repair_manage.repair_service_appraise.interactor.ServiceAppraiseResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpServiceAppraiseGateway implements ServiceAppraiseGateway {

    private BaseHttp httpTool;

    private static final String API = "repair/api/v1/workOrder/appraise";

    public HttpServiceAppraiseGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public ServiceAppraiseResponse serviceAppraise(ServiceAppraiseRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("orderId", request.orderId);
        // Adding "" to an Integer turns a rating of 3 into "3" and a null rating into the text
        // "null".
        queryMap.put("solveAppraise", request.solveAppraise + "");
        queryMap.put("solveAppraiseDesc", request.solveAppraiseDesc);
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);
        ServiceAppraiseResponse response = new ServiceAppraiseResponse();
        response.success = httpResponse.success;
        if (!httpResponse.success) {
            // errorMessage stays null on success, so callers branch on the success flag alone.
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }

}

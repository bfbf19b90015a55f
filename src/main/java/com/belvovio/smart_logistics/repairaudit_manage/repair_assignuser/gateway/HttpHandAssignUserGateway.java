/*
 * Submits a manual assignment of a work order to one repair user by posting the order id, user id
 * and out status. It then reduces the parsed reply to a success flag and, on failure, the server's
 * error message. It blocks the calling thread, and the reply body itself is never read.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.gateway;

import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor.HandAssignUserRequest;
import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor.HandAssignUserResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpHandAssignUserGateway implements HandAssignUserGateway {

    private final static String API = "repair/api/v1/workOrder/handAssign";
    private BaseHttp httpTool;

    public HttpHandAssignUserGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public HandAssignUserResponse handAssignUser(HandAssignUserRequest request) {

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("orderId", request.orderId);
        // Concatenation turns a null solveUserId into the text "null", while orderId is put as it
        // is, null included.
        queryMap.put("solveUserId", "" + request.solveUserId);
        queryMap.put("outStatus", request.outStatus ? "true" : "false");

        StringResponse stringResponse = httpTool.post(API, queryMap);

        // The reply is parsed as a plain string because only success and errorMessage are used.
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);

        HandAssignUserResponse response = new HandAssignUserResponse();
        response.success = httpResponse.success;
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }

}

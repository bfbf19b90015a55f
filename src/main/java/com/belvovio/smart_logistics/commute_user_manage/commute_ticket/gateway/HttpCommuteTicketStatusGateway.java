/*
 * Sends one ticket-status change to the server and turns the reply into a
 * CommuteTicketStatusResponse. The call runs synchronously on the calling thread, so
 * CommuteTicketStatusUseCase calls it from its task executor.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_ticket.gateway;

import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor.CommuteTicketStatusResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Package:com.belvovio.smart_logistics.commute_user_manage.commute_ticket.gateway
 * Description： 出票或者改变车票状态
 */
public class HttpCommuteTicketStatusGateway implements CommuteTicketStatusGateway {
    private static final String API = "vehicle/api/v1/commuteEnroll/ticketStatus";
    private BaseHttp httpTool;

    public HttpCommuteTicketStatusGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public CommuteTicketStatusResponse commuteTicketStatus(int commuteEnrollId, int commuteEnrollStatus) {
        Map<String, String> queryMap = new HashMap<>();
        // Both ints become decimal strings by concatenation; for example, 42 becomes "42".
        queryMap.put("commuteEnrollId", "" + commuteEnrollId);
        queryMap.put("commuteEnrollStatus", "" + commuteEnrollStatus);
        StringResponse stringResponse = httpTool.post(API, queryMap);
        // Any exception thrown by post or parseResponse is not caught here and reaches the caller.
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);
        CommuteTicketStatusResponse response = new CommuteTicketStatusResponse();
        response.success = httpResponse.success;

        if (!httpResponse.success)
        {
            // errorMessage is copied only on failure, so on success it stays null.
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}

/*
 * Posts an approver's pass or refuse decision for a meeting and turns the parsed server reply into
 * a CommitApproveResultResponse. The request goes through the injected BaseHttp, and the method
 * returns only once the reply has been parsed.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.CommitApproveResultResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the approver's decision on a booking: pass, or refuse with a reason.
 */
public class HttpCommitApproveResultGateway implements CommitApproveResultGateway {
    private static final String API = "meeting/api/v1/meeting/approve";
    private BaseHttp httpTool;

    public HttpCommitApproveResultGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public CommitApproveResultResponse commitApproveResult(int meetingId, boolean isApprovePass, String reason) {
        Map<String, String> queryMap = new HashMap<>();
        // Every value goes as text; for example, meetingId 42 with a pass is sent as "42" and
        // "true".
        queryMap.put("meetingId", "" + meetingId);
        queryMap.put("approvePass", "" + isApprovePass);
        // A missing reason is sent as an empty string, so a pass does not need to supply one.
        queryMap.put("reason", reason == null ? "" : reason);
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);

        // Only success and, on failure, the server's error message are carried over; the reply
        // body is never read.
        CommitApproveResultResponse response = new CommitApproveResultResponse();
        response.success = httpResponse.success;
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

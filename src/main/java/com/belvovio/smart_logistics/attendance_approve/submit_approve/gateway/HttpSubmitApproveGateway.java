/*
 * Sends one approval decision to the backend as form fields and turns the parsed reply into a
 * SubmitApproveResponse. request.type selects one of four endpoints: 0 attendance, 1 asset, 2
 * consume and 3 face. Every other request field is copied into the form map.
 */
package com.belvovio.smart_logistics.attendance_approve.submit_approve.gateway;

import com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor.SubmitApproveRequest;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor.SubmitApproveResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpSubmitApproveGateway implements SubmitApproveGateway {
    /**
     * Relative API paths for the four approval kinds, selected by request.type.
     */
    private static String API_ATTENDANCE = "hqattendance/api/v1/flow/taskComplete";
    private static String API_ASSET = "asset/api/v1/hqAssetReceiveApply/taskComplete";
    private static String API_CONSUME = "consume/api/v1/flow/taskComplete";
    private static String API_FACE = "hqbase/api/v1/workflow/taskComplete";

    @Override
    public SubmitApproveResponse submitApprove(SubmitApproveRequest request) {
        Map<String, String> queryMap = new HashMap<>();

        queryMap.put("bussinessId", request.bussinessId);
        queryMap.put("flowTaskId", request.flowTaskId);
        queryMap.put("flowProcInsId", request.flowProcInsId);
        queryMap.put("flowProcDefId", request.flowProcDefId);
        queryMap.put("bussinessType", request.bussinessType);
        // Converts the int to its decimal text, so 1 is sent as "1".
        queryMap.put("approvalType", request.approvalType + "");
        queryMap.put("comment", request.comment);
        queryMap.put("signImgUrl", request.signImgUrl);

        String API = "";

        if (request.type == 0) {
            API = API_ATTENDANCE;
        } else if (request.type == 1) {
            API = API_ASSET;
        } else if (request.type == 2) {
            API = API_CONSUME;
        } else if (request.type == 3) {
            API = API_FACE;
        }

        // The post returns its reply directly and blocks the current thread, so callers run this
        // method off the UI thread, as SubmitApproveUseCase does on its network executor.
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);
        SubmitApproveResponse response = new SubmitApproveResponse();
        response.success = httpResponse.success;
        // The error message is copied only on failure, so after a success it stays null.
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

/*
 * Submits a replenish application by flattening a SubmitReplenishApplyRequest into form values and
 * posting them to a fixed endpoint. It blocks on the caller's thread. Only the success flag and,
 * on failure, the error message are returned; the reply body is not kept.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.submit_replenish_apply.gateway;

import com.belvovio.smart_logistics.attendance_user.replenish_main.submit_replenish_apply.interactor.SubmitReplenishApplyRequest;
import com.belvovio.smart_logistics.attendance_user.replenish_main.submit_replenish_apply.interactor.SubmitReplenishApplyResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpSubmitReplenishApplyGateway implements SubmitReplenishApplyGateway {

    private static String API = "hqattendance/api/v1/apply/patchApply";

    public HttpSubmitReplenishApplyGateway() {
    }

    @Override
    public SubmitReplenishApplyResponse submitReplenishApply(SubmitReplenishApplyRequest request) {

        Map<String, String> queryMap = new HashMap<>();
        // A subRecordId of 0 counts as absent, so the key is left out, e.g. 0 sends nothing while
        // 12 sends "12".
        if (request.subRecordId != 0) {
            queryMap.put("subRecordId", request.subRecordId + "");
        }
        // These string fields go in as they are; a HashMap accepts null values, so a null is
        // passed on to the HTTP layer.
        queryMap.put("attendRecordId", request.attendRecordId);
        queryMap.put("applyRecordTypeSubId", request.applyRecordTypeSubId + "");
        queryMap.put("applyRecordTypeSubName", request.applyRecordTypeSubName);
        queryMap.put("applyRecordStartDate", request.applyRecordStartDate + "");
        // Appending "" turns a null reason into the four-character text null rather than omitting
        // the field.
        queryMap.put("applyRecordReason", request.applyRecordReason + "");

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);

        // The body is parsed as a String and then discarded; callers see only success and
        // errorMessage.
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);

        SubmitReplenishApplyResponse response = new SubmitReplenishApplyResponse();
        response.success = httpResponse.success;
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}

/*
 * Posts application forms to the attendance service. submitApply picks the endpoint from the
 * request type and adds replacement-shift fields for type 4, while updateVacateApply always posts
 * to the vacate-update endpoint keyed by record id. Both methods parse the reply with a String
 * payload that is then discarded. Only the success flag, and the error message when the call
 * fails, are copied into SubmitApplyResponse.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.gateway;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.interactor.SubmitApplyRequest;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.interactor.SubmitApplyResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpSubmitApplyGateway implements SubmitApplyGateway {
    private static String API_OVERTIME = "hqattendance/api/v1/apply/extraApply";
    private static String API_VACATE = "hqattendance/api/v1/apply/holidayApply";
    private static String API_UPDATEVACATE = "hqattendance/api/v1/apply/updateHolidayApply";
    private static String API_ANNUAL = "hqattendance/api/v1/apply/annualApply";
    private static String API_CHANGEVACATE = "hqattendance/api/v1/apply/exchangeApply";
    private static String API_REPLACETEAM = "hqattendance/api/v1/apply/replaceApply";


    /**
     * 提交申请单
     */

    @Override
    public SubmitApplyResponse submitApply(SubmitApplyRequest request) {
        Map<String, String> queryMap = new HashMap<>();

        // Appending an empty string turns numbers into text, and turns a null into the text
        // "null".
        queryMap.put("applyRecordTypeSubId", request.applyRecordTypeSubId + "");
        // Added without conversion, so a null name is stored as a null map value.
        queryMap.put("applyRecordTypeSubName", request.applyRecordTypeSubName);
        queryMap.put("applyRecordStartDate", request.applyRecordStartDate + "");
        queryMap.put("applyRecordEndDate", request.applyRecordEndDate + "");
        queryMap.put("applyRecordReason", request.applyRecordReason + "");
        queryMap.put("applyRecordCount", request.applyRecordCount + "");
        String API = "";
        // Type picks the endpoint: 0 vacate, 1 overtime, 2 annual, 3 exchange, 4 replace. Any
        // other value leaves API as the empty string.
        switch (request.type) {
            case 0:
                API = API_VACATE;
                break;
            case 1:
                API = API_OVERTIME;
                break;
            case 2:
                API = API_ANNUAL;
                break;
            case 3:
                API = API_CHANGEVACATE;
                break;
            case 4:
                API = API_REPLACETEAM;
                break;
        }
        // Only replacement requests carry the arrangement, clock config and user fields, each
        // keyed with the applyReplaceVo prefix.
        if(request.type==4){
            queryMap.put("applyReplaceVo.arrangeId",request.arrangeId + "");
            queryMap.put("applyReplaceVo.clockConfigId",request.clockConfigId + "");
            queryMap.put("applyReplaceVo.userId",request.userId);
        }

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        // The data field is parsed as a String, but nothing from it is copied into the response.
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);

        SubmitApplyResponse response = new SubmitApplyResponse();
        response.success = httpResponse.success;
        // errorMessage stays null on success.
        if (!httpResponse.success)
            response.errorMessage = httpResponse.errorMessage;

        return response;
    }

    @Override
    public SubmitApplyResponse updateVacateApply(SubmitApplyRequest request) {
        // Edits an existing vacate application identified by applyRecordId. Type, sub-type and
        // replacement fields are not sent.
        Map<String, String> queryMap = new HashMap<>();

        queryMap.put("applyRecordId", request.applyRecordId + "");
        queryMap.put("applyRecordStartDate", request.applyRecordStartDate + "");
        queryMap.put("applyRecordEndDate", request.applyRecordEndDate + "");
        queryMap.put("applyRecordReason", request.applyRecordReason + "");
        queryMap.put("applyRecordCount", request.applyRecordCount + "");
        String API = API_UPDATEVACATE;

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);

        SubmitApplyResponse response = new SubmitApplyResponse();
        response.success = httpResponse.success;
        if (!httpResponse.success)
            response.errorMessage = httpResponse.errorMessage;

        return response;
    }
}

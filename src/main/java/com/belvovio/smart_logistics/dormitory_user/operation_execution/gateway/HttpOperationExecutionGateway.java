/*
 * Turns each request into a flat map of string parameters and posts it to one of two relative
 * endpoint paths, then reduces the parsed reply to a success flag and, on failure, its error
 * message. applyOperationExecution builds its map field by field and leaves out most empty values.
 * applyExchangeOperationExecution always sends its three fields. Each post returns its
 * StringResponse directly, so both methods hold the calling thread until the exchange ends.
 * OperationExecutionUseCase runs them on its task executor.
 */
package com.belvovio.smart_logistics.dormitory_user.operation_execution.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor.OperationExecutionExchangeRequest;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor.OperationExecutionRequest;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor.OperationExecutionResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpOperationExecutionGateway implements OperationExecutionGateway {
    /**
     * Relative endpoint paths rather than full URLs: API serves applyOperationExecution and
     * API_EXCHANGE serves applyExchangeOperationExecution.
     */
    private String API = "hostel/api/v2/hostelBed/operationExecution";
    private String API_EXCHANGE = "hostel/api/v1/applyExchange/operationExecution";

    @Override
    public OperationExecutionResponse applyOperationExecution(OperationExecutionRequest request) {
        // Optional text fields are added only when TextUtils.isEmpty is false, so null or
        // zero-length values are left out of the body rather than sent as empty parameters.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(request.hostelAreaName)) {
            params.put("hostelAreaName", request.hostelAreaName);
        }
        if (!TextUtils.isEmpty(request.hostelApplyUserNumber)) {
            params.put("hostelApplyUserNumber", request.hostelApplyUserNumber);
        }
        if (request.hostelApplyInfoMode != null) {
            // The mode number is sent as its decimal text, so a mode of 2 becomes "2".
            params.put("hostelApplyInfoMode", request.hostelApplyInfoMode + "");
        }
        if (request.hostelApplyOtherLive != null) {
            // The Boolean is encoded as "1" for true and "0" for false, and a null leaves the key
            // out, so an unset flag stays distinct from false.
            params.put("hostelApplyOtherLive", request.hostelApplyOtherLive ? "1" : "0");
        }
        if (!TextUtils.isEmpty(request.hostelApplyEnableTime)) {
            params.put("hostelApplyEnableTime", request.hostelApplyEnableTime);
        }
        if (!TextUtils.isEmpty(request.hostelApplyDuration)) {
            params.put("hostelApplyDuration", request.hostelApplyDuration);
        }
        if (!TextUtils.isEmpty(request.hostelApprovalUserName)) {
            params.put("hostelApprovalUserName", request.hostelApprovalUserName);
        }
        if (!TextUtils.isEmpty(request.hostelApprovalUserMobile)) {
            params.put("hostelApprovalUserMobile", request.hostelApprovalUserMobile);
        }
        if (!TextUtils.isEmpty(request.hostelApplyFailedReason)) {
            params.put("hostelApplyFailedReason", request.hostelApplyFailedReason);
        }
        if (!TextUtils.isEmpty(request.hostelApplyReturnedReason)) {
            params.put("hostelApplyReturnedReason", request.hostelApplyReturnedReason);
        }
        if (!TextUtils.isEmpty(request.hostelApplyRemark)) {
            params.put("hostelApplyRemark", request.hostelApplyRemark);
        }
        if (!TextUtils.isEmpty(request.hostelApplyDepartureTime)) {
            params.put("hostelApplyDepartureTime", request.hostelApplyDepartureTime);
        }
        if (!TextUtils.isEmpty(request.provinceCode)) {
            params.put("provinceCode", request.provinceCode);
        }
        if (!TextUtils.isEmpty(request.provinceName)) {
            params.put("provinceName", request.provinceName);
        }
        if (!TextUtils.isEmpty(request.cityCode)) {
            params.put("cityCode", request.cityCode);
        }
        if (!TextUtils.isEmpty(request.cityName)) {
            params.put("cityName", request.cityName);
        }
        if (!TextUtils.isEmpty(request.districtCode)) {
            params.put("districtCode", request.districtCode);
        }
        if (!TextUtils.isEmpty(request.districtName)) {
            params.put("districtName", request.districtName);
        }
        if (!TextUtils.isEmpty(request.hostelAreaId)) {
            params.put("hostelAreaId", request.hostelAreaId);
        }
        // Unlike the optional fields, the apply id and status are put whatever their value, so
        // every post carries both keys.
        params.put("hostelApplyId", request.hostelApplyId + "");
        params.put("hostelApplyStatus", request.hostelApplyStatus + "");
        if (!TextUtils.isEmpty(request.idCardFront)) {
            params.put("idCardFront", request.idCardFront);
        }
        if (!TextUtils.isEmpty(request.idCardBack)) {
            params.put("idCardBack", request.idCardBack);
        }
        // datumImgUrl is put without the emptiness check that the other text fields get.
        params.put("datumImgUrl", request.datumImgUrl);

        // The post returns the raw StringResponse directly, so this line blocks until the request
        // completes.
        StringResponse stringResponse = HttpTools.getInstance().post(API, params);
        // The reply's payload is parsed as a String but never read; only success and errorMessage
        // are carried forward.
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);
        OperationExecutionResponse response = new OperationExecutionResponse();
        response.success = httpResponse.success;
        // errorMessage is copied only on failure, so a successful response keeps the field at its
        // default null.
        if (!response.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }

    @Override
    public OperationExecutionResponse applyExchangeOperationExecution(OperationExecutionExchangeRequest request) {
        Map<String, String> params = new HashMap<>();
        // All three exchange fields are sent with no emptiness check, each as the text of its
        // value.
        params.put("hostelApplyId", request.hostelApplyId + "");
        params.put("hostelApplyExchangeId", request.hostelApplyExchangeId + "");
        params.put("hostelApplyExchangeStatus", request.hostelApplyExchangeStatus + "");
        StringResponse stringResponse = HttpTools.getInstance().post(API_EXCHANGE, params);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);
        // The reply is mapped the same way as in applyOperationExecution: success is copied, and
        // errorMessage is copied only when success is false.
        OperationExecutionResponse response = new OperationExecutionResponse();
        response.success = httpResponse.success;
        if (!response.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

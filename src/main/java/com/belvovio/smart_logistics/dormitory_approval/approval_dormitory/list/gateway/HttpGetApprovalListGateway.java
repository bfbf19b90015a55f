/*
 * Implements GetApprovalListGateway by posting form fields through HttpTools and parsing the reply
 * with ZysApiUtil into the interactor's response types. getDetail and getApprovalList catch every
 * exception, print it and return the response object as built so far, so callers must check
 * success. operation catches nothing, so exceptions from posting or parsing reach its caller.
 * operation posts to the same path that HttpFenpeiGateway.fenPei uses.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.gateway;

import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.entity.OperationRequest;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.gateway.dto.ApprovalListDto;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.gateway.dto.ResultResponse;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.interactor.GetApprovalDetailResponse;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.interactor.GetApprovalListResponse;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HttpGetApprovalListGateway implements GetApprovalListGateway {
    public static final String API = "hostel/api/v1/hostelBed/applyList";
    public static final String API2 = "hostel/api/v2/hostelBed/operationExecution";
    public static final String API3 = "hostel/api/v1/hostelBed/applyDetail";

    @Override
    public GetApprovalDetailResponse getDetail(String hostelApplyId) {
        Map<String, String> params = new HashMap<>();
        GetApprovalDetailResponse result = new GetApprovalDetailResponse();
        try {
            params.put("hostelApplyId", hostelApplyId);
            StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API3, params);
            ZysHttpResponse<UserApply> httpResponse = ZysApiUtil.parseResponse(stringResponse, UserApply.class);
            // On success only userApply is filled; on failure only errorMessage, so userApply
            // stays as constructed.
            if (httpResponse.success) {
                result.success = true;
                result.userApply = httpResponse.data;
            } else {
                result.success = false;
                result.errorMessage = httpResponse.errorMessage;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public GetApprovalListResponse getApprovalList(String hostelApplyStatuss, int currentPage, int itemPerPage) {

        Map<String, String> params = new HashMap<>();
        GetApprovalListResponse result = new GetApprovalListResponse();
        try {
            // Values go out as decimal strings with no offset computed. For example, page 2 with
            // 10 per page sends start=2 and limit=10.
            params.put("start", String.valueOf(currentPage));
            params.put("limit", String.valueOf(itemPerPage));
            params.put("hostelApplyStatuss", hostelApplyStatuss);

            StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, params);
            ZysHttpResponse<ApprovalListDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, ApprovalListDto.class);

            // Success needs both the server's flag and a non-null data object. A success reply
            // without data is therefore reported as a failure carrying the server's errorMessage.
            result.success = httpResponse.success && httpResponse.data != null;
            if (result.success) {
                // A fresh list is made on success, so a reply whose data.list is null still yields
                // an empty, non-null list.
                result.list = new ArrayList<>();
                if (httpResponse.data.list != null) {
                    result.list.addAll(httpResponse.data.list);
                }
            } else {
                result.errorMessage = httpResponse.errorMessage;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public ResultResponse operation(OperationRequest operationRequest) {
        Map<String, String> params = new HashMap<>();
        params.put("hostelApplyId", operationRequest.hostelApplyId);
        params.put("hostelApplyStatus", operationRequest.hostelApplyStatus);
        params.put("hostelApplyFailedReason", operationRequest.hostelApplyFailedReason);
        ResultResponse result = new ResultResponse();
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API2, params);
        // The reply is parsed as ApprovalListDto only to read success and errorMessage; its data
        // is not used.
        ZysHttpResponse<ApprovalListDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, ApprovalListDto.class);
        if (httpResponse.success) {
            result.success = true;
        } else {
            result.success = false;
            result.errorMessage = httpResponse.errorMessage;
        }
        return result;
    }

}

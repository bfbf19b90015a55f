/*
 * Declares the server calls for the approval list: fetching one application's detail, fetching a
 * page of applications filtered by status, and posting a status change for one application.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.gateway;

import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.entity.OperationRequest;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.gateway.dto.ResultResponse;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.interactor.GetApprovalDetailResponse;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.interactor.GetApprovalListResponse;

public interface GetApprovalListGateway {

    GetApprovalDetailResponse getDetail(String hostelApplyId);

    /**
     * HttpGetApprovalListGateway sends currentPage and itemPerPage unchanged as the start and
     * limit form fields.
     */
    GetApprovalListResponse getApprovalList(String hostelApplyStatuss, int currentPage, int itemPerPage);

    ResultResponse operation(OperationRequest operationRequest);
}

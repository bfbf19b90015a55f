/*
 * Fetches a page of pending or handled apply records for the paging and filter values in a
 * request, and returns the outcome as a response object.
 */
package com.belvovio.smart_logistics.attendance_approve.get_approve_list.gateway;

import com.belvovio.smart_logistics.attendance_approve.get_approve_list.interactor.GetApproveListRequest;
import com.belvovio.smart_logistics.attendance_approve.get_approve_list.interactor.GetApproveListResponse;

public interface GetApproveListGateway {
    GetApproveListResponse getApprovingList(GetApproveListRequest request);
    GetApproveListResponse getApprovedList(GetApproveListRequest request);
}

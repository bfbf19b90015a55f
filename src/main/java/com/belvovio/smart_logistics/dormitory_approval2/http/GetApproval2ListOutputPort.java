/*
 * Callbacks through which GetApproval2ListUseCase reports a list request's start, its failure
 * message or its successful response.
 */
package com.belvovio.smart_logistics.dormitory_approval2.http;

import com.belvovio.smart_logistics.dormitory_approval2.entity.GetApproval2ListResponse;

public interface GetApproval2ListOutputPort {

    void startRequesting();

    void orderFetchFailed(String description);

    void getDataSuccess(GetApproval2ListResponse response);
}

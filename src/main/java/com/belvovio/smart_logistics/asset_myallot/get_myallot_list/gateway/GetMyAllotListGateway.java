/*
 * The list use case calls this on its network executor to turn a GetMyAllotListRequest into a
 * GetMyAllotListResponse; HttpGetMyAllotListGateway implements it.
 */
package com.belvovio.smart_logistics.asset_myallot.get_myallot_list.gateway;

import com.belvovio.smart_logistics.asset_myallot.get_myallot_list.interactor.GetMyAllotListRequest;
import com.belvovio.smart_logistics.asset_myallot.get_myallot_list.interactor.GetMyAllotListResponse;

public interface GetMyAllotListGateway {
    GetMyAllotListResponse getMyAllotList(GetMyAllotListRequest request);
}

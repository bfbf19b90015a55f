/*
 * Declares the single call that turns a list request into a response; the use case in this
 * document calls it on its network executor.
 */
package com.belvovio.smart_logistics.asset_approval.get_asset_approval_list.gateway;

import com.belvovio.smart_logistics.asset_approval.get_asset_approval_list.interactor.GetAssetApprovalListRequest;
import com.belvovio.smart_logistics.asset_approval.get_asset_approval_list.interactor.GetAssetApprovalListResponse;

public interface GetAssetApprovalListGateway {
    GetAssetApprovalListResponse getAssetApprovalList(GetAssetApprovalListRequest request);
}

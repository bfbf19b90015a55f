/*
 * Callbacks the use case runs on its UI executor: startRequesting first, then either succeed or
 * failed.
 */
package com.belvovio.smart_logistics.asset_approval.get_asset_approval_list.interactor;

import com.belvovio.smart_logistics.asset_approval.dto.AssetApprovalDtos;

public interface GetAssetApprovalListOutputPort {
    void startRequesting();
    void succeed(AssetApprovalDtos assetApprovalDtos);
    void failed(String message);
}

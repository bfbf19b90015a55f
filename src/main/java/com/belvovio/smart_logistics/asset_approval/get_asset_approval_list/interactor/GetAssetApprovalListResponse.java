/*
 * Gateway result: when success is false, data stays null and errorMessage holds the reason.
 */
package com.belvovio.smart_logistics.asset_approval.get_asset_approval_list.interactor;

import com.belvovio.smart_logistics.asset_approval.dto.AssetApprovalDtos;

public class GetAssetApprovalListResponse {
    public boolean success;
    public String errorMessage;
    public AssetApprovalDtos data;
}

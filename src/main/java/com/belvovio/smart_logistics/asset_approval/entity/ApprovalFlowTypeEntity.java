/*
 * Category codes that the approval adapter matches against AssetApprovalDto.category.
 */
package com.belvovio.smart_logistics.asset_approval.entity;

public class ApprovalFlowTypeEntity {
    public static String ASSET_STATUS_USE = "ASSET_USE_APPLY";
    public static String ASSET_STATUS_BORROW = "ASSET_BORROW_APPLY";
}

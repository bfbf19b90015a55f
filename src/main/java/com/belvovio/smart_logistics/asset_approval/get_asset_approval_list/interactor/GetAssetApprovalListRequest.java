/*
 * Paging and filter inputs for one list call; start defaults to 1, limit to 10, and typeFlag to 0,
 * which selects the historic list.
 */
package com.belvovio.smart_logistics.asset_approval.get_asset_approval_list.interactor;

import java.util.Date;

public class GetAssetApprovalListRequest {
    public String userName;
    public long applyTime = new Date().getTime();
    public int start = 1;
    public int limit = 10;
    public String category;
    public int typeFlag;
}

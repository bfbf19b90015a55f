/*
 * List query parameters; -1 in applyType or applyStatus drops that filter, and paging defaults to
 * start 1, limit 10.
 */
package com.belvovio.smart_logistics.asset_myallot.get_myallot_list.interactor;

public class GetMyAllotListRequest {
    public int applyType;//是调配到本公司还是调出本公司 0.调入本公司 1.调离本公司
    public int applyStatus;//仅针对申请状态，-1，全部，0:待审核，1，待调配，2，已完成
    public String userName;//申请人
    public int start=1;
    public int limit=10;
}

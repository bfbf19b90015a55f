/*
 * Input for one list call; applyStatus defaults to 0, not -1, so an unset request is filtered.
 */
package com.belvovio.smart_logistics.consumable_allot.get_allot_list.interactor;

public class GetConsumeAllotListRequest {
    //-1:全部 0：待审批 1：已审批 2：已驳回
    public int applyStatus;
    public int start = 1;
    public int limit = 10;
}

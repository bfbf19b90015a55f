/*
 * Leave-time query inputs; commuteRouteId is boxed, so it may be left null, unlike the primitive
 * dateMode.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor;

public class GetSelectLeaveTimeRequest {

    public int dateMode;
    public String commuteDate;
    public Integer commuteRouteId;


}

/*
 * Query parameters for the route list, passed to the gateway unchanged; every field has a default,
 * so a new instance is usable as is.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor;

public class GetCommuteRouteRequest {

    /**
     * Defaults are start 1 and limit 10, used unless the caller overwrites them.
     */
    public int start = 1;
    public int limit = 10;

    public int type;
    /**
     * Text filters default to empty strings rather than null.
     */
    public String checkMode = "";
    public String orderMode = "";
    public String commuteRouteName = "";
    public String lineLocation = "";


}

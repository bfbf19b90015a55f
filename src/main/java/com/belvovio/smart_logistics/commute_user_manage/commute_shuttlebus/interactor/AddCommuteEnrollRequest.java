/*
 * Mutable holder of the enrollment inputs, which the use case hands to the gateway unchanged.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor;

public class AddCommuteEnrollRequest {

    public int dateMode;
    public String commuteDate;
    public int commuteDateId;
    public int commuteRouteId;
    public int commuteStationId;
    public String stationName;


}

/*
 * Query for one page of cars, with optional plate and type filters; start defaults to 1 and limit
 * to 10.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor;

public class GetCarInfoRequest {

    public int carUsing;
    public String carNo;
    public String carTypeId;
    public int start = 1;
    public int limit = 10;
    public int commuteRouteId;//通勤线路id

}

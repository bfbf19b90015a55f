/*
 * Query for one page of drivers; start defaults to 1 and limit to 10.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor;

public class GetCarDriverRequest {

    public int carUsing;
    public String driverName;
    public int start = 1;
    public int limit = 10;

}

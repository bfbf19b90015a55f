/*
 * Status only; errorMessage is filled only when success is false.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor;

public class NextDriverRouteRecordResponse {
    public String errorMessage;
    public boolean success;
}

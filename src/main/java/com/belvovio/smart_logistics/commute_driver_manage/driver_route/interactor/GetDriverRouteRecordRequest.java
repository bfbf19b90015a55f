/*
 * Holds the two ids the record-list gateway posts; unset fields send 0.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor;

public class GetDriverRouteRecordRequest {
    public int commuteDateArrangeId;
    public int commuteDateId;
}

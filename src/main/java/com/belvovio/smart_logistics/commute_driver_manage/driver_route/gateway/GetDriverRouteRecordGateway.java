/*
 * Declares the single call the use case makes to fetch a run's station records;
 * HttpGetDriverRouteRecordGateway implements it.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_route.gateway;

import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.GetDriverRouteRecordRequest;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.GetDriverRouteRecordResponse;

public interface GetDriverRouteRecordGateway {
    GetDriverRouteRecordResponse getDriverRouteRecordList(GetDriverRouteRecordRequest request);
}

/*
 * Declares the one call the use case makes to post a last-station record;
 * HttpLastDriverRouteRecordGateway implements it and returns only status and error text.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_route.gateway;

import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.LastDriverRouteRecordRequest;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.LastDriverRouteRecordResponse;

public interface LastDriverRouteRecordGateway {
    LastDriverRouteRecordResponse lastDriverRouteRecord(LastDriverRouteRecordRequest request);
}

/*
 * Declares the one call the use case makes to post a next-station record;
 * HttpNextDriverRouteRecordGateway implements it and returns only status and error text.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_route.gateway;

import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.NextDriverRouteRecordRequest;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.NextDriverRouteRecordResponse;

public interface NextDriverRouteRecordGateway {
    NextDriverRouteRecordResponse nextDriverRouteRecord(NextDriverRouteRecordRequest request);
}

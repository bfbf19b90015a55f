/*
 * Loads driver routes matching the request's filters and paging, returned in a
 * GetDriverRouteResponse.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_main.gateway;

import com.belvovio.smart_logistics.commute_driver_manage.driver_main.interactor.GetDriverRouteRequest;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.interactor.GetDriverRouteResponse;

public interface GetDriverRouteGateway {

    GetDriverRouteResponse getDriverRouteList(GetDriverRouteRequest request);
}

/*
 * Boundary for starting a route with a car for a commute arrangement; the result carries success
 * and an error message.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.gateway;

import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.StartDriverRouteResponse;

public interface StartDriverRouteGateway {

    StartDriverRouteResponse startDriverRoute(int carInfoId, int commuteDateArrangeId);

}

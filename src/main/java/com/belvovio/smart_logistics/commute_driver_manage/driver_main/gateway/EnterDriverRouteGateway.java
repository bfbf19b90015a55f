/*
 * Fetches a single driver route without request arguments and wraps it in an
 * EnterDriverRouteResponse.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_main.gateway;

import com.belvovio.smart_logistics.commute_driver_manage.driver_main.interactor.EnterDriverRouteResponse;

public interface EnterDriverRouteGateway {

    EnterDriverRouteResponse enterDriverRoute();
}

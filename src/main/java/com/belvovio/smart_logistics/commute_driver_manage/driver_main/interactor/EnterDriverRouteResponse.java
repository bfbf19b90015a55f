/*
 * Gateway result for entering a route; data is read only when success is true, otherwise
 * errorMessage.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_main.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.driver_main.dto.DriverRouteDto;

public class EnterDriverRouteResponse {
    
    public boolean success;
    public String errorMessage;
    public DriverRouteDto data;

}

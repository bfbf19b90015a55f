/*
 * Gateway result for one page of routes; data is read only when success is true, otherwise
 * errorMessage.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_main.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.driver_main.dto.DriverRouteDtos;

public class GetDriverRouteResponse {
    
    public boolean success;
    public String errorMessage;
    public DriverRouteDtos data;
}

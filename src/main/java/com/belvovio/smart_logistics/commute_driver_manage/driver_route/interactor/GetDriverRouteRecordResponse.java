/*
 * Gateway result: data is set only on success with a non-null list, and errorMessage is set
 * otherwise.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.driver_route.dto.DriverRouteRecordDto;

import java.util.List;

public class GetDriverRouteRecordResponse {
    public String errorMessage;
    public boolean success;
    public List<DriverRouteRecordDto> data;
}

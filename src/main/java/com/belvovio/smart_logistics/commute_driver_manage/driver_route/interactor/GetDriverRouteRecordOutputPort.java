/*
 * Callbacks GetDriverRouteRecordUseCase posts through its response executor: startRequesting
 * first, then failed or succeed with the list.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.driver_route.dto.DriverRouteRecordDto;

import java.util.List;

public interface GetDriverRouteRecordOutputPort {
    void startRequesting();
    void failed(String errorMessage);
    void succeed(List<DriverRouteRecordDto> data);
}

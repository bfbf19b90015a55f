/*
 * Callbacks for the enter-route use case: startRequesting first, then exactly one of succeed or
 * failed.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_main.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.driver_main.dto.DriverRouteDto;

/**
 * @Description : 进入行程输出端口
 */
public interface EnterDriverRouteOutputPort {

    public void startRequesting();

    public void succeed(DriverRouteDto driverRouteDto);

    public void failed(String errorMessage);
}

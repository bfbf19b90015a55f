/*
 * Callbacks for the route-list use case: startRequesting before the request, then succeed with a
 * page of routes or failed with a message.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_main.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.driver_main.dto.DriverRouteDtos;

/**
 * @Description : 获取行程列表输出端口
 */
public interface GetDriverRouteOutputPort {

    public void startRequesting();

    public void succeed(DriverRouteDtos driverRouteDtos);

    public void failed(String errorMessage);
}

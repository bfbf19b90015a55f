/*
 * Contract for fetching current vehicle locations; the HTTP implementation sends the int argument
 * as the route id.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.gateway;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetCarLocatorResponse;

/**
 * 获取当前所在位置信息
 */
public interface GetCarLocatorGateway {

    GetCarLocatorResponse getCommuteRouteList(int  getCarLocatorRequest);

}

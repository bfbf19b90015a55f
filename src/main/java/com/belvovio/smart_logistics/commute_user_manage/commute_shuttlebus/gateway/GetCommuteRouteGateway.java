/*
 * Contract for fetching a page of shuttle routes that match a request; the HTTP implementation
 * picks the endpoint by request type.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.gateway;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetCommuteRouteRequest;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetCommuteRouteResponse;

/**
 * 获取班车线路
 */
public interface GetCommuteRouteGateway {

    GetCommuteRouteResponse getCommuteRouteList(GetCommuteRouteRequest getCommuteRouteRequest);

}

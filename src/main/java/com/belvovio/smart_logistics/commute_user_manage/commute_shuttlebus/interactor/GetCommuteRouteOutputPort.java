/*
 * Callbacks the route list use case posts: the start of a request, the route data on success, or
 * an error message on failure.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.CommuteRouteDtos;

public interface GetCommuteRouteOutputPort {

    void startRequesting();

    void succeed(CommuteRouteDtos data);

    void failed(String errorMessage);
}

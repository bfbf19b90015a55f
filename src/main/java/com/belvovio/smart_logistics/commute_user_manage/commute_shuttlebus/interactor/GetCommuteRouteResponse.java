/*
 * Gateway result for the route list; the use case forwards data only when success is true.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.CommuteRouteDtos;

public class GetCommuteRouteResponse {

    public boolean success;
    public String errorMessage;
    public CommuteRouteDtos data;
}

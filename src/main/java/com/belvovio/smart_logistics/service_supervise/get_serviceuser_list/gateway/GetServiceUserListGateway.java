/*
 * Source of the supervise user list; it takes no arguments, so callers pass no filter.
 */
package com.belvovio.smart_logistics.service_supervise.get_serviceuser_list.gateway;

import com.belvovio.smart_logistics.service_supervise.get_serviceuser_list.interactor.GetServiceUserListResponse;

public interface GetServiceUserListGateway {

    GetServiceUserListResponse getServiceUserList();

}

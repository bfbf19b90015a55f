/*
 * Source of one supervise list page for GetServiceSupListUseCase, which calls it on its network
 * executor; HttpGetServiceSupListGateway is the HTTP implementation.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_list.gateway;

import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.interactor.GetServiceSupListRequest;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.interactor.GetServiceSupListResponse;

public interface GetServiceSupListGateway {

    GetServiceSupListResponse getServiceSupList(GetServiceSupListRequest request);

}

/*
 * Contract for fetching one supervise record's detail by its integer id.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_detail.gateway;

import com.belvovio.smart_logistics.service_supervise.get_servicesup_detail.interactor.GetServiceSupDetailResponse;

public interface GetServiceSupDetailGateway {
    GetServiceSupDetailResponse getServiceSupDetail(int id);
}

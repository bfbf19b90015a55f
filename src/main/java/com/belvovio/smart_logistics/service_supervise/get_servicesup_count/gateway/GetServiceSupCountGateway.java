/*
 * Contract for fetching the up and down counts for one business, identified by its type and id.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_count.gateway;

import com.belvovio.smart_logistics.service_supervise.get_servicesup_count.interactor.GetServiceSupCountResponse;

public interface GetServiceSupCountGateway {
    GetServiceSupCountResponse getServiceSupCount(int businessType, String businessId);
}

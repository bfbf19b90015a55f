/*
 * Contract for fetching configuration items of one type as a response holding a success flag, data
 * or an error message.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_config.gateway;

import com.belvovio.smart_logistics.service_supervise.get_servicesup_config.interactor.GetServiceSupConfigResponse;

public interface GetServiceSupConfigGateway {
    GetServiceSupConfigResponse getServiceSupConfig(int configType);
}

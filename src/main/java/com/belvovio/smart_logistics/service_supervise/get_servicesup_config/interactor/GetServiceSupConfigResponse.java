/*
 * Result of one config fetch; the HTTP gateway fills data on success with non-null data,
 * errorMessage otherwise.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_config.interactor;

import com.belvovio.smart_logistics.service_supervise.get_servicesup_config.dto.ServiceSupConfigDto;

import java.util.List;

public class GetServiceSupConfigResponse {

    public boolean success;
    public String errorMessage;
    public List<ServiceSupConfigDto> data;
}

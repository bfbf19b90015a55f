/*
 * Result of one count fetch; the HTTP gateway fills data on success with non-null data,
 * errorMessage otherwise.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_count.interactor;

import com.belvovio.smart_logistics.service_supervise.get_servicesup_count.dto.ServiceSupCountDto;

public class GetServiceSupCountResponse {

    public boolean success;
    public String errorMessage;
    public ServiceSupCountDto data;
}

/*
 * Gateway result for one supervise record; the detail use case reads data when success is true and
 * errorMessage otherwise.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_detail.interactor;

import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.dto.ServiceSuperviseDto;

public class GetServiceSupDetailResponse {

    public boolean success;

    public String errorMessage;

    public ServiceSuperviseDto data;

}

/*
 * Gateway result for a list page; the use case reads data when success is true and errorMessage
 * otherwise.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_list.interactor;

import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.dto.ServiceSuperviseDtos;

public class GetServiceSupListResponse {


    public boolean success;

    public String errorMessage;

    public ServiceSuperviseDtos data;


}

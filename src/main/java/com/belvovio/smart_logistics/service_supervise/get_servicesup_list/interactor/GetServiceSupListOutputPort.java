/*
 * Callbacks a supervise-list presenter implements; GetServiceSupListUseCase posts startRequesting
 * first, then one of succeed with the page or failed.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_list.interactor;

import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.dto.ServiceSuperviseDtos;

public interface GetServiceSupListOutputPort {

    void startRequesting();
    void succeed(ServiceSuperviseDtos data);
    void failed(String errorMessage);


}

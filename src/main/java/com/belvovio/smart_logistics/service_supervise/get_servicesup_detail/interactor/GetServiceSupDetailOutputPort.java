/*
 * Callbacks a supervise-detail presenter implements; the detail use case posts startRequesting
 * first, then one of succeed or failed.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_detail.interactor;

import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.dto.ServiceSuperviseDto;

public interface GetServiceSupDetailOutputPort {

    void startRequesting();

    void succeed(ServiceSuperviseDto supvise);

    void failed(String errorMessage);



}

/*
 * Callbacks the config use case posts to its UI executor: startRequesting once per accepted call,
 * then succeed or failed.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_config.interactor;

import com.belvovio.smart_logistics.service_supervise.get_servicesup_config.dto.ServiceSupConfigDto;

import java.util.List;

public interface GetServiceSupConfigOutputPort {

    void startRequesting();

    void succeed(List<ServiceSupConfigDto> data);

    void failed(String errorMsg);
}

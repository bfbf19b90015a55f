/*
 * UI-executor callbacks from the count use case: startRequesting per accepted call, then succeed
 * or failed.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_count.interactor;

import com.belvovio.smart_logistics.service_supervise.get_servicesup_count.dto.ServiceSupCountDto;

public interface GetServiceSupCountOutputPort {

    void startRequesting();

    void succeed(ServiceSupCountDto data);

    void failed(String errorMsg);
}

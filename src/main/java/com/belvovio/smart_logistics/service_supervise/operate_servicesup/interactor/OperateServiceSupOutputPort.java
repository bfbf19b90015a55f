/*
 * Request stage callbacks; succeed echoes the status that was requested.
 */
package com.belvovio.smart_logistics.service_supervise.operate_servicesup.interactor;

public interface OperateServiceSupOutputPort {
    void startRequesting();
    void succeed(int status);
    void failed(String err);
}

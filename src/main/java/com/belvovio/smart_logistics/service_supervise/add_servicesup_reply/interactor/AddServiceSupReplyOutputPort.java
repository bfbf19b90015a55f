/*
 * Callbacks the use case runs on its UI executor: start first, then exactly one of succeed or
 * failed.
 */
package com.belvovio.smart_logistics.service_supervise.add_servicesup_reply.interactor;

public interface AddServiceSupReplyOutputPort {
    void startRequesting();

    void succeed();

    void failed(String errorMessage);
}

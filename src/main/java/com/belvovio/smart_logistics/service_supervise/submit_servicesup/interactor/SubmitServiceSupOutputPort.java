/*
 * Submission stage callbacks; succeed carries no data, failed carries a message.
 */
package com.belvovio.smart_logistics.service_supervise.submit_servicesup.interactor;

public interface SubmitServiceSupOutputPort {
    void startRequesting();
    void succeed();
    void failed(String err);
}

/*
 * Callbacks that the use case runs on its response executor for one submission.
 */
package com.belvovio.smart_logistics.repair_manage.repair_service_appraise.interactor;

public interface ServiceAppraiseOutputPort {
    void startRequesting();
    void succeed();
    void failed(String msg);
}

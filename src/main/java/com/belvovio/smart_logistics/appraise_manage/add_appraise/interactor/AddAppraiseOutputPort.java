/*
 * Receives add-appraisal progress: startRequesting first, then either succeed or failed.
 */
package com.belvovio.smart_logistics.appraise_manage.add_appraise.interactor;

public interface AddAppraiseOutputPort {

    void startRequesting();

    void succeed();

    void failed(String message);
}

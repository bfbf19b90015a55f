/*
 * Callbacks the submit use case invokes for request start, success and failure.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.submit_replenish_apply.interactor;

public interface SubmitReplenishApplyOutputPort {

    void startRequesting();

    void succeed();

    void failed(String errorMessage);

}

/*
 * Callbacks the enroll use case posts to report request progress and its outcome.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor;

public interface AddCommuteEnrollOutputPort {

    void startRequesting();

    void succeed();

    void failed(String errorMessage);
}

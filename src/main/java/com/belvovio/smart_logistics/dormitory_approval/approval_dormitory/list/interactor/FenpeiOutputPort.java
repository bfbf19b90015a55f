/*
 * Callbacks for a request that starts, then either fails with a message or succeeds.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.interactor;

public interface FenpeiOutputPort {
    void startRequesting();

    void requestFail(String errorMessage);

    void requestSuccess();
}

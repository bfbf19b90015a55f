/*
 * Receives the start, success and failure callbacks of a washing-time change request.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_send.change_washingtime.interactor;

public interface ChangeWashingTimeOutputPort {
    void startRequesting();

    void succeed();

    void failed(String errorMessage);
}

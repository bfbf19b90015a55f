/*
 * Callbacks a receive-allot submission reports: start, success, or failure with a message.
 */
package com.belvovio.smart_logistics.asset_myallot.submit_receive_allot.interactor;

public interface SubmitReceiveAllotOutputPort {

    void startRequesting();

    void succeed();

    void failed(String message);
}

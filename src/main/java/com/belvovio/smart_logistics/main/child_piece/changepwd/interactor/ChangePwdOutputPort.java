/*
 * Callbacks that the use case posts to its UI executor: request started, succeeded, failed.
 */
package com.belvovio.smart_logistics.main.child_piece.changepwd.interactor;

public interface ChangePwdOutputPort {
    void startRequesting();

    void succeed();

    void failed(String err);
}

/*
 * Callbacks that LogoutUseCase delivers through its response executor: start, success and failure.
 */
package com.belvovio.smart_logistics.main.child_piece.setting.interactor;

public interface LogoutOutputPort {
    void startRequesting();
    void succeed();
    void failed(String errorMessage);
}

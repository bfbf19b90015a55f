/*
 * Callbacks DelAddressUseCase runs on the UI executor: startRequesting, then succeed or failed.
 */
package com.belvovio.smart_logistics.main.child_piece.address.interactor;

public interface DelAddressOutputPort {

    void startRequesting();

    void succeed();

    void failed(String errMsg);
}

/*
 * Progress callbacks that SaveCheckResultUseCase posts through its UI executor: request started,
 * succeeded, or failed with a message.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.interactor;

public interface SaveCheckResultOutputPort {
    void startRequesting();
    void succeed();
    void failed(String errorMessage);
}

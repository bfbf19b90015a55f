/*
 * Callbacks for submitting check results: startRequesting first, then succeed or failed.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit_check_result.interactor;

public interface SubmitCheckResultOutputPort {
    void startRequesting();
    void succeed();
    void failed(String errorMessage);
}

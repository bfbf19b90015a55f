/*
 * Callbacks a use case fires for one request: start, then either success or failure with a
 * message.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.change_check_status.interactor;

public interface ChangeCheckStatusOutputPort {

    void startRequesting();

    void succeed();

    void failed(String message);

}

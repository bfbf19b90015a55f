/*
 * Callbacks the use case runs on the UI executor around each request.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.notify_apporval.interactor;

public interface NotifyApprovalOutputPort {

    void startRequesting();

    void succeed();

    void failed(String msg);

}

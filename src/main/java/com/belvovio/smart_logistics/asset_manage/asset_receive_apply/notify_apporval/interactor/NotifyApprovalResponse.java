/*
 * Result of one notify call; errorMessage is filled only on failure.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.notify_apporval.interactor;

public class NotifyApprovalResponse {

    public boolean success;

    public String errorMessage;

}

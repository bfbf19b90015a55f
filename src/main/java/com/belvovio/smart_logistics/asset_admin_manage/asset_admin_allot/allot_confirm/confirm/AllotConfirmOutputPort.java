/*
 * Progress callbacks for a confirmation: start, then either success or failure with a reason.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.confirm;

public interface AllotConfirmOutputPort {
    void startConfirm();

    void confirmSucceed();

    void confirmFailed(String reason);
}

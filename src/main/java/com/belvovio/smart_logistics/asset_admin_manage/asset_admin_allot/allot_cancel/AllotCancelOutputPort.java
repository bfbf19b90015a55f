/*
 * Callbacks through which a cancel reports that it started, failed or succeeded.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_cancel;

public interface AllotCancelOutputPort {

    void startCancel();
    void cancelFailed(String message);
    void cancelSucceed();
}

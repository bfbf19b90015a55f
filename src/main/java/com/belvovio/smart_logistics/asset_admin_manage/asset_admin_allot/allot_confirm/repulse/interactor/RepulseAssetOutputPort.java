/*
 * Callbacks the repulse use case posts through its response executor: startRequesting first, then
 * succeed or failed.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.repulse.interactor;

public interface RepulseAssetOutputPort {
    void startRequesting();
    void succeed();
    void failed(String message);
}

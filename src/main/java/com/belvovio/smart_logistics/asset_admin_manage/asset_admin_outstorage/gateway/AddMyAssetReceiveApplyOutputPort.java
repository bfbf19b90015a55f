/*
 * Callbacks the use case invokes when a request starts, succeeds or fails.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway;

public interface AddMyAssetReceiveApplyOutputPort {
    void startRequesting();

    void succeed();

    void failed(String errorMessage);
}

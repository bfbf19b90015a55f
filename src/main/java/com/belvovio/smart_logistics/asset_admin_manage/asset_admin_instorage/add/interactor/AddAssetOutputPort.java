/*
 * The use case calls startRequesting, then succeed or failed.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.add.interactor;

public interface AddAssetOutputPort {
    void startRequesting();
    void succeed();
    void failed(String reason);
}

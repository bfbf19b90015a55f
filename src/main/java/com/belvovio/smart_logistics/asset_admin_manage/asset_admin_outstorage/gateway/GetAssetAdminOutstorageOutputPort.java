/*
 * Callbacks for a list fetch; succeed receives the whole response, including its data.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway;

public interface GetAssetAdminOutstorageOutputPort {
    void startRequesting();

    void succeed(GetAssetAdminOutstorageResponse response);

    void failed(String errorMessage);
}

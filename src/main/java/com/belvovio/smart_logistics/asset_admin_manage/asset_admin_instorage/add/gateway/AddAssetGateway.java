/*
 * Declares the single blocking call that submits a new asset and returns whether it succeeded and
 * why not.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.add.gateway;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.add.interactor.AddAssetRequest;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.add.interactor.AddAssetResponse;

public interface AddAssetGateway {
    AddAssetResponse add(AddAssetRequest request);
}

/*
 * Declares the one call that submits an AddAssetRepairRequest and returns an
 * AddAssetRepairResponse; HttpAddAssetRepairGateway is the implementation shown.
 */
package com.belvovio.smart_logistics.asset_manage.asset_repair.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_repair.interactor.AddAssetRepairRequest;
import com.belvovio.smart_logistics.asset_manage.asset_repair.interactor.AddAssetRepairResponse;

public interface AddAssetRepairGateway {
    AddAssetRepairResponse addAssetRepair(AddAssetRepairRequest repairRequest);
}

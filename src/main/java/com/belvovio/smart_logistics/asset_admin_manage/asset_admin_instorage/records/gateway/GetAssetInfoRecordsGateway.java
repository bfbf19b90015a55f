/*
 * Fetches one asset's operation records by id and returns success, list and error in a response
 * object.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.gateway;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.interactor.GetAssetInfoRecordsResponse;

public interface GetAssetInfoRecordsGateway {
    GetAssetInfoRecordsResponse getAssetRecords(String assetId);
}

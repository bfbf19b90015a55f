/*
 * Gateway result read by the use case: when success is true infoExtList goes to the output port,
 * otherwise errorMessage does.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.interactor;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.gateway.dto.AssetInfoRecordDto;

import java.util.List;

public class GetAssetInfoRecordsResponse {
    public boolean success;
    public String errorMessage;
    public List<AssetInfoRecordDto> infoExtList;
}

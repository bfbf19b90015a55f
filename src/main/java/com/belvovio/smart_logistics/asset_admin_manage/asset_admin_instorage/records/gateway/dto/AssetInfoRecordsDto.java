/*
 * Wrapper holding the list of asset operation records from the gateway.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.gateway.dto;

import java.util.List;

public class AssetInfoRecordsDto {
    public List<AssetInfoRecordDto> list;
}

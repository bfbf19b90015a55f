/*
 * Holds one in-storage entry in public fields: a type code, asset details, an order code, a
 * handler name and instorageData.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.dto;

import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;

public class InstorageDto {
    public int instorageType;
    public AssetInfoDto assetInfoDto;
    public String orderCode;
    public String handlerName;
    public String instorageData;
}

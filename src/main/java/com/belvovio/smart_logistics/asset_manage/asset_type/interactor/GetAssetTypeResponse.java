/*
 * Result of one asset type fetch; data is set on success, errorMessage otherwise.
 */
package com.belvovio.smart_logistics.asset_manage.asset_type.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_type.gateway.dto.AssetTypeDto;

import java.util.List;

public class GetAssetTypeResponse {
    public boolean success;
    public List<AssetTypeDto> data;
    public String errorMessage;
}

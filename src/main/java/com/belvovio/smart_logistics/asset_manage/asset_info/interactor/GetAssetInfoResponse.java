/*
 * Result a list gateway hands to GetAssetInfoUseCase; data is read only when success is true,
 * otherwise errorMessage is.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;

import java.util.List;

public class GetAssetInfoResponse {
    public boolean success;
    public List<AssetInfoDto> data;
    public String errorMessage;
}

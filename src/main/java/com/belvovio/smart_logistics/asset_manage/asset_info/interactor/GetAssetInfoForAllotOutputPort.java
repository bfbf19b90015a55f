/*
 * Callbacks for GetAssetInfoUseCase's six-argument list request: startRequesting, then succeed
 * (echoing the caller's position and scanAdd) or failed.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;

import java.util.List;

public interface GetAssetInfoForAllotOutputPort {
    void startRequesting();

    void succeed(List<AssetInfoDto> assetInfoList, int index, boolean scanAdd);

    void failed(String errorMessage);
}

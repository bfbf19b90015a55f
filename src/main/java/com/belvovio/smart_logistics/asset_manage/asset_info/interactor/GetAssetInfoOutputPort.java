/*
 * Callbacks for GetAssetInfoUseCase's other three list requests: startRequesting, then succeed
 * with the list and an index, or failed with a message.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;

import java.util.List;

public interface GetAssetInfoOutputPort {
    void startRequesting();

    void succeed(List<AssetInfoDto> assetInfoList, int index);

    void failed(String errorMessage);
}

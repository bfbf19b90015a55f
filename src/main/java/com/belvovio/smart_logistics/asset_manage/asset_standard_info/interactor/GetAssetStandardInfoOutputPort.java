/*
 * Callbacks the use case posts through its response executor: startRequesting when a request is
 * accepted, then succeed or failed.
 */
package com.belvovio.smart_logistics.asset_manage.asset_standard_info.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_standard_info.gateway.dto.AssetStandardInfoDto;

import java.util.List;

public interface GetAssetStandardInfoOutputPort {
    void startRequesting();
    void succeed(List<AssetStandardInfoDto> infoExtList);
    void failed(String errorMsg);
}

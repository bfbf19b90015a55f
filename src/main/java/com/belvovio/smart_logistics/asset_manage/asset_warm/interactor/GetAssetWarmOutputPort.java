/*
 * Callbacks that the use case posts on its response handler: startRequesting first, then succeed
 * or failed with the result.
 */
package com.belvovio.smart_logistics.asset_manage.asset_warm.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_warm.gateway.dto.AssetWarmDto;

import java.util.List;

public interface GetAssetWarmOutputPort {
        void startRequesting();
        void succeed(List<AssetWarmDto> data);
        void failed(String errorMessage);
}

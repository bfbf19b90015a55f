/*
 * Callbacks the asset type use case posts on the UI executor: start, list on success, message on
 * failure.
 */
package com.belvovio.smart_logistics.asset_manage.asset_type.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_type.gateway.dto.AssetTypeDto;

import java.util.List;

public interface GetAssetTypeOutputPort {
    void startRequesting();

    void succeed(List<AssetTypeDto> data);

    void failed(String message);
}

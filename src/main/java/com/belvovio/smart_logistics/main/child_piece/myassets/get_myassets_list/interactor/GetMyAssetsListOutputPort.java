/*
 * Callbacks that GetMyAssetsListUseCase posts on its UI executor: startRequesting first, then
 * succeed or failed once the gateway call ends.
 */
package com.belvovio.smart_logistics.main.child_piece.myassets.get_myassets_list.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDtos;

public interface GetMyAssetsListOutputPort {
    void startRequesting();
    void succeed(AssetInfoDtos data);
    void failed(String errorMessage);
}

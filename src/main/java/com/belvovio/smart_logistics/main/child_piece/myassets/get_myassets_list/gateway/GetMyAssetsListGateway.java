/*
 * Abstracts the fetch of one page of the user's assets, so GetMyAssetsListUseCase can run any
 * implementation on its network executor.
 */
package com.belvovio.smart_logistics.main.child_piece.myassets.get_myassets_list.gateway;

import com.belvovio.smart_logistics.main.child_piece.myassets.get_myassets_list.interactor.GetMyAssetsListRequest;
import com.belvovio.smart_logistics.main.child_piece.myassets.get_myassets_list.interactor.GetMyAssetsListResponse;

public interface GetMyAssetsListGateway {
    GetMyAssetsListResponse getMyAssetsList(GetMyAssetsListRequest request);
}

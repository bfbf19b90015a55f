/*
 * Carries one fetch result: data on success, errorMessage otherwise, and success copied from the
 * parsed reply.
 */
package com.belvovio.smart_logistics.main.child_piece.myassets.get_myassets_list.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDtos;

public class GetMyAssetsListResponse {
    public AssetInfoDtos data;
    public String errorMessage;
    public boolean success;
}

/*
 * Pages through the asset list with three filter sets: by creation time, code, name, serial and
 * source; by type and status; or by an AssetInfoRequest. start and limit set the page.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_info.interactor.GetAssetInfoResponse;

public interface GetAssetInfoGateway {
    GetAssetInfoResponse getAssetInfoList(int start, int limit, String startTime, String endTime, String assetCode, String assetName, String sn,int assetSource);

    GetAssetInfoResponse getAssetInfoList(int start, int limit, Integer assetTypeId, String status);

    GetAssetInfoResponse getAssetInfoList(int start, int limit, AssetInfoRequest request);
}

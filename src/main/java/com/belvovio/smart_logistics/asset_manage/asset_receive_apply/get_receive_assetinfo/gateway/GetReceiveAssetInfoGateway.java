/*
 * Abstracts fetching the detail of one receive record by its id, returning a
 * GetReceiveAssetInfoResponse.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_receive_assetinfo.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_receive_assetinfo.interactor.GetReceiveAssetInfoResponse;

public interface GetReceiveAssetInfoGateway {

    GetReceiveAssetInfoResponse getReceiveAssetInfoList(String recordId);
}

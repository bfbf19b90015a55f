/*
 * Callbacks posted to the UI executor by the use case: startRequesting first, then either succeed
 * or failed.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_receive_assetinfo.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_receive_assetinfo.dto.ReceiveAssetInfoDto;

public interface GetReceiveAssetInfoOutputPort {

    void startRequesting();
    void succeed(ReceiveAssetInfoDto assetInfo);
    void failed(String errorMsg);
}

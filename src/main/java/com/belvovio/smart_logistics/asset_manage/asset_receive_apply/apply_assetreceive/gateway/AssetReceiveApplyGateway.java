/*
 * Contract for submitting an asset receive application: it takes the filled request and returns a
 * response holding success and, on failure, an error message.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.apply_assetreceive.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.apply_assetreceive.interactor.AssetReceiveApplyRequest;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.apply_assetreceive.interactor.AssetReceiveApplyResponse;

public interface AssetReceiveApplyGateway {
    AssetReceiveApplyResponse assetReceiveApply(AssetReceiveApplyRequest request);
}

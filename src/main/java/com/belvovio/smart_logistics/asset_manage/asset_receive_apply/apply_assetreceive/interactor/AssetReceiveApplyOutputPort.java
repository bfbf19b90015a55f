/*
 * Callbacks that the use case posts to its UI executor for each request.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.apply_assetreceive.interactor;

public interface AssetReceiveApplyOutputPort {
    void startRequesting();
    void succeed();
    void failed(String errMsg);
}

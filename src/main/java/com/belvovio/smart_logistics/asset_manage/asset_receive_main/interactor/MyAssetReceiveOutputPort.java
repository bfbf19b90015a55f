/*
 * Callbacks the use case posts on its response executor: startRequesting first, then succeed or
 * failed for that request.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_main.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_receive_main.gateway.dto.MyAssetReceiveDtos;

public interface MyAssetReceiveOutputPort {
    public void startRequesting();
    public void succeed(MyAssetReceiveDtos myAssetReceiveDtos);
    public void failed(String errorMessage);
}

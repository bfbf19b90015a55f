/*
 * Abstraction that MyAssetReceiveUseCase calls to fetch one page of the user's asset applications;
 * HttpGetMyAssetReceiveGateway implements it with an HTTP post.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_main.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_receive_main.interactor.MyAssetReceiveRequest;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.interactor.MyAssetReceiveResponse;

public interface GetMyAssetReceiveGateway {
    public MyAssetReceiveResponse getMyAssetReceiveList(MyAssetReceiveRequest myAssetReceiveRequest);
}

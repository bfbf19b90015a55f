/*
 * Callbacks the list use case posts to the UI executor: startRequesting first, then either succeed
 * or failed for each accepted request.
 */
package com.belvovio.smart_logistics.asset_myallot.get_myallot_list.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_receive_main.gateway.dto.MyAssetReceiveDtos;

public interface GetMyAllotListOutputPort {
    void startRequesting();

    void succeed(MyAssetReceiveDtos data);

    void failed(String errMsg);
}

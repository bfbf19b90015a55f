/*
 * Callbacks the use case posts to the UI executor: startRequesting first, then succeed or failed
 * once the gateway call ends.
 */
package com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.interactor;

import com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.dto.ConsumableApplyDtos;

public interface GetConsumeApplyListOutputPort {
    //uiThread
    void startRequesting();

    //uiThread
    void succeed(ConsumableApplyDtos data);

    //uiThread
    void failed(String message);
}

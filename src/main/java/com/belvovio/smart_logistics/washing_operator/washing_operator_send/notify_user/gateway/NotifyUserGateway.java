/*
 * Notifies users for one order or a batch of ids and returns the outcome directly, without
 * callbacks.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_send.notify_user.gateway;

import com.belvovio.smart_logistics.washing_operator.washing_operator_send.notify_user.interactor.NotifyUserResponse;

public interface NotifyUserGateway {
    NotifyUserResponse notifyUser(String orderId,long time);

    NotifyUserResponse batchNotifyUser(String orderIds, long time);
}

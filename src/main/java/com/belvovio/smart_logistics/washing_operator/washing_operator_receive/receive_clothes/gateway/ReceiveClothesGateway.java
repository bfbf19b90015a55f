/*
 * Contract for marking clothes as received, for one order id or for one string holding several
 * order ids.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_receive.receive_clothes.gateway;

import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.receive_clothes.interactor.ReceiveClothesResponse;

public interface ReceiveClothesGateway {

    ReceiveClothesResponse receiveClothes(String orderId);
    ReceiveClothesResponse batchReceiveClothes(String orderIds);
}

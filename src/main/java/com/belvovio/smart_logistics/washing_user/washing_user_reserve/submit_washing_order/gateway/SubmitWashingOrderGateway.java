/*
 * Contract SubmitWashingOrderUseCase calls to send one washing order.
 * HttpSubmitWashingOrderGateway implements it over HTTP, and the use case reports any exception it
 * throws as a failure.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.gateway;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.interactor.SubmitWashingOrderRequest;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.interactor.SubmitWashingOrderResponse;

public interface SubmitWashingOrderGateway {
    SubmitWashingOrderResponse submitWashingOrder(SubmitWashingOrderRequest submitWashingOrderRequest);
}

/*
 * Contract ApplyConsumeUseCase uses to submit a consumable application and get back a success flag
 * and an error message.
 */
package com.belvovio.smart_logistics.consumable_receive.apply_consume.gateway;

import com.belvovio.smart_logistics.consumable_receive.apply_consume.interactor.ApplyConsumeRequest;
import com.belvovio.smart_logistics.consumable_receive.apply_consume.interactor.ApplyConsumeResponse;

public interface ApplyConsumeGateway {

    ApplyConsumeResponse applyConsume(ApplyConsumeRequest requset);
}

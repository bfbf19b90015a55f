/*
 * Contract CancelConsumeApplyUseCase uses to cancel a consumable application by its numeric id.
 */
package com.belvovio.smart_logistics.consumable_receive.cancel_consume_apply.gateway;

import com.belvovio.smart_logistics.consumable_receive.cancel_consume_apply.interactor.CancelConsumeApplyResponse;

public interface CancelConsumeApplyGateway {
    CancelConsumeApplyResponse cancelConsumeApply(int id);
}

/*
 * Gateway contract for submitting a consumable stock-out. SubmitConsumeAllotUseCase calls it on a
 * network worker thread, so an implementation may block on I/O.
 */
package com.belvovio.smart_logistics.consumable_allot.submit_consume_allot.gateway;

import com.belvovio.smart_logistics.consumable_allot.submit_consume_allot.interactor.SubmitConsumeAllotRequest;
import com.belvovio.smart_logistics.consumable_allot.submit_consume_allot.interactor.SubmitConsumeAllotResponse;

/**
 * 领用提交接口网关
 */
public interface SubmitConsumeAllotGateway {
    SubmitConsumeAllotResponse submitConsumeAllot(SubmitConsumeAllotRequest request);
}

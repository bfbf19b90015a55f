/*
 * Submits one replenish application described by a SubmitReplenishApplyRequest and returns a
 * SubmitReplenishApplyResponse holding the success flag and any error message.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.submit_replenish_apply.gateway;

import com.belvovio.smart_logistics.attendance_user.replenish_main.submit_replenish_apply.interactor.SubmitReplenishApplyRequest;
import com.belvovio.smart_logistics.attendance_user.replenish_main.submit_replenish_apply.interactor.SubmitReplenishApplyResponse;

public interface SubmitReplenishApplyGateway {

    SubmitReplenishApplyResponse submitReplenishApply(SubmitReplenishApplyRequest request);

}

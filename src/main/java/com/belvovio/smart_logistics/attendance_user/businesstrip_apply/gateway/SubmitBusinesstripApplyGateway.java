/*
 * Abstracts submitting a business trip application so the use case never depends on the HTTP
 * gateway or any other transport.
 */
package com.belvovio.smart_logistics.attendance_user.businesstrip_apply.gateway;

import com.belvovio.smart_logistics.attendance_user.businesstrip_apply.interactor.SubmitBusinesstripApplyRequest;
import com.belvovio.smart_logistics.attendance_user.businesstrip_apply.interactor.SubmitBusinesstripApplyResponse;

public interface SubmitBusinesstripApplyGateway {
    SubmitBusinesstripApplyResponse submitBusinesstripApply(SubmitBusinesstripApplyRequest request);
}

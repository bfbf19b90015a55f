/*
 * Receives the start, a failure message, or a page of form summaries on success.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormBaseDtos;

public interface GetInspectionFormListOutputPort {
    void startRequesting();
    void failed(String errorMessage);
    void succeed(InspectionFormBaseDtos formBaseDtos);
}

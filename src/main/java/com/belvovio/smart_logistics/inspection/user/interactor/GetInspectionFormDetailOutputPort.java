/*
 * Receives the start, a failure message, or the detail of one form on success.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormDto;

public interface GetInspectionFormDetailOutputPort {
    void startRequesting();
    void failed(String errorMessage);
    void succeed(InspectionFormDto formDto);
}

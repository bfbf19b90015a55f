/*
 * Receives start, failure and success notices for an error form detail fetch; success carries one
 * form.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.user.dto.InspectionExcepFormDto;

public interface GetInspectionExcepFormDetailOutputPort {
    void startRequesting();

    void failed(String errorMessage);

    void succeed(InspectionExcepFormDto data);
}

/*
 * Gateway result holding a success flag, an error message, and the form detail passed to the port.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormDto;

public class GetInspectionFormDetailResponse {
    public boolean success;
    public String errorMessage;
    public InspectionFormDto data;
}

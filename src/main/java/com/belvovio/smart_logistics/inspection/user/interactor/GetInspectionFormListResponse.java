/*
 * Gateway result holding a success flag, an error message, and the page of form summaries for the
 * port.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormBaseDtos;

public class GetInspectionFormListResponse {
    public boolean success;
    public String errorMessage;
    public InspectionFormBaseDtos data;
}

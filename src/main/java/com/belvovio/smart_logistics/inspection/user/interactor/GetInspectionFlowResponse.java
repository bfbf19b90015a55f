/*
 * Gateway result holding a success flag, an error message, and the flow entries passed to the port
 * on success.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

import com.belvovio.smart_logistics.inspection.user.dto.InspectionFlowDto;

import java.util.List;

public class GetInspectionFlowResponse {
    public List<InspectionFlowDto> data;
    public boolean success;
    public String errorMessage;
}

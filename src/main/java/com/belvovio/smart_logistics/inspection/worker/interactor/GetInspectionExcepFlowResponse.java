/*
 * Flow list result; the use case reads data only when success is true, and errorMessage otherwise.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.worker.dto.InspectionExcepFlowDto;

import java.util.List;

public class GetInspectionExcepFlowResponse {

    public List<InspectionExcepFlowDto> data;
    public boolean success;
    public String errorMessage;
}

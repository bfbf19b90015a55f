/*
 * Gateway result for the sum query: success flag, the sum read on success, the error text read on
 * failure.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.worker.dto.InspectionSumDto;

public class GetInspectionSumResponse {
    public boolean success;
    public InspectionSumDto sum;
    public String errorMessage;
}

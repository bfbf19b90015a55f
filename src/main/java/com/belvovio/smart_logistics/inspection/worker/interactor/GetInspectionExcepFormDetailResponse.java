/*
 * Single-form detail result; data is read only when success is true, and errorMessage otherwise.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.user.dto.InspectionExcepFormDto;

public class GetInspectionExcepFormDetailResponse {
    public InspectionExcepFormDto data;
    public boolean success;
    public String errorMessage;
}

/*
 * One station's detail result; data is read only on success, and errorMessage otherwise.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.worker.dto.InspectionStationDto;

public class GetInspectionStationDetailResponse {
    public InspectionStationDto data;
    public boolean success;
    public String errorMessage;
}

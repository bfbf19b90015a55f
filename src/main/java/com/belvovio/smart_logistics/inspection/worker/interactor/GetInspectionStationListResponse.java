package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.worker.dto.InspectionStationDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Station list result; data starts empty, so if it is never reassigned, succeed gets an empty list
 * rather than null.
 */
public class GetInspectionStationListResponse {
    public List<InspectionStationDto> data = new ArrayList<>();
    public boolean success;
    public String errorMessage;
}

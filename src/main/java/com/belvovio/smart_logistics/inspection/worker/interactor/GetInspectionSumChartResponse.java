/*
 * Sum chart result; unlike the other responses, its items are held in list, which starts as an
 * empty ArrayList, not in data.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.worker.dto.InspectionSumChartDto;

import java.util.ArrayList;
import java.util.List;

public class GetInspectionSumChartResponse {
    public List<InspectionSumChartDto> list = new ArrayList<>();
    public boolean success;
    public String errorMessage;
}

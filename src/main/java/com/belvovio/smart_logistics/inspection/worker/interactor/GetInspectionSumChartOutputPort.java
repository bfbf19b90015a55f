/*
 * Receives start, failure and success notices for sum chart data; success carries a list of chart
 * entries.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.worker.dto.InspectionSumChartDto;

import java.util.List;

public interface GetInspectionSumChartOutputPort {
    void startRequesting();

    void failed(String errorMessage);

    void succeed(List<InspectionSumChartDto> data);
}

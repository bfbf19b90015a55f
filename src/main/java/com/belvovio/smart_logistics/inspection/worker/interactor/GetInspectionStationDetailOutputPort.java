/*
 * Receives start, failure and success notices for one station's detail fetch.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.worker.dto.InspectionStationDto;

public interface GetInspectionStationDetailOutputPort {
    void startRequesting();

    void failed(String errorMessage);

    void succeed(InspectionStationDto data);
}

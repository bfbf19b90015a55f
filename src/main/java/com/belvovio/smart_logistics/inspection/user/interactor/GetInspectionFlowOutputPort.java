/*
 * Receives the start, a failure message, or the list of flow entries fetched for a form.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

import com.belvovio.smart_logistics.inspection.user.dto.InspectionFlowDto;

import java.util.List;

public interface GetInspectionFlowOutputPort {

    void startRequesting();

    void succeed(List<InspectionFlowDto> data);

    void failed(String errorMessage);
}

/*
 * Callbacks the entity use case invokes on the UI executor; succeed receives the loaded inspection
 * points, which may be empty.
 */
package com.belvovio.smart_logistics.inspection.base.interactor;

import com.belvovio.smart_logistics.inspection.base.dto.InspectionEntityDto;

import java.util.List;

public interface GetInspectionEntityOutputPort {

    void startRequesting();

    void succeed(List<InspectionEntityDto> list);

    void failed(String errorMessage);
}

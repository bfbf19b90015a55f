/*
 * Callbacks the sum use case posts on its UI executor: start, failure text, resulting sum.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.worker.dto.InspectionSumDto;

public interface GetInspectionSumOutputPort {
void startRequesting();
void failed(String msg);
void succeed(InspectionSumDto sum);
}

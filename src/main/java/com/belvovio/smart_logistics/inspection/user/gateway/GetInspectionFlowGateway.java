/*
 * Contract for fetching the flow records of one inspection form by its numeric id.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFlowResponse;

public interface GetInspectionFlowGateway {
    GetInspectionFlowResponse getInspectionFlowList(int formId);
}

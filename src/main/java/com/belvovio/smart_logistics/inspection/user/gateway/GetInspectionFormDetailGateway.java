/*
 * Contract for loading one inspection form's detail, with the form id passed as a string.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFormDetailResponse;

public interface GetInspectionFormDetailGateway {
    GetInspectionFormDetailResponse getInspectionFormDetail(String formId);
}

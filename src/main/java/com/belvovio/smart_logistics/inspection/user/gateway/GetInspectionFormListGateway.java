/*
 * Contract for loading a page of inspection forms or exception records; in the HTTP version, the
 * request's type field selects which list is queried.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFormListRequest;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFormListResponse;

public interface GetInspectionFormListGateway {
    GetInspectionFormListResponse getInspectionFormList(GetInspectionFormListRequest request);
}

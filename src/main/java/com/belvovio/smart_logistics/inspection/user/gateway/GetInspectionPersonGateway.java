/*
 * Contract for loading two lists of people: transfer candidates, filtered by a request, and a
 * second list that takes no parameters.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionPersonResponse;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionTransferPersonRequest;

public interface GetInspectionPersonGateway {
    GetInspectionPersonResponse getInspectionTransferPerson(GetInspectionTransferPersonRequest request);
    GetInspectionPersonResponse getInspectionExcepPerson();
}

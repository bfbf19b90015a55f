/*
 * Contract for fetching a car's insurance records page by page; the response holds success, an
 * error message or the page.
 */
package com.belvovio.smart_logistics.vehicle_dossier.insure_record.gateway;

import com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor.GetInsureRecordRequest;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor.GetInsureRecordResponse;

public interface GetInsureRecordGateway {
    GetInsureRecordResponse getInsureRecordList(GetInsureRecordRequest request);
}

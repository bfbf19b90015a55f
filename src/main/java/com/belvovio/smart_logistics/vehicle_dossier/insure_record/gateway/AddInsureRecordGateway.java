/*
 * Contract for saving one insurance record: it takes the add request and returns a response
 * holding success and any error message.
 */
package com.belvovio.smart_logistics.vehicle_dossier.insure_record.gateway;

import com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor.AddInsureRecordRequest;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor.AddInsureRecordResponse;

public interface AddInsureRecordGateway {
    AddInsureRecordResponse addInsureRecord(AddInsureRecordRequest request);
}

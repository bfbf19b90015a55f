/*
 * The seam AddKeepRecordUseCase calls on its task executor to store a record;
 * HttpAddKeepRecordGateway is the HTTP implementation.
 */
package com.belvovio.smart_logistics.vehicle_dossier.keep_record.gateway;

import com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor.AddKeepRecordRequest;
import com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor.AddKeepRecordResponse;

public interface AddKeepRecordGateway {
    AddKeepRecordResponse addKeepRecord(AddKeepRecordRequest request);
}

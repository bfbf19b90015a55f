/*
 * The seam GetKeepRecordUseCase calls on its task executor to fetch a page of records;
 * HttpGetKeepRecordGateway is the HTTP implementation.
 */
package com.belvovio.smart_logistics.vehicle_dossier.keep_record.gateway;

import com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor.GetKeepRecordRequest;
import com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor.GetKeepRecordResponse;

public interface GetKeepRecordGateway {
    GetKeepRecordResponse getKeepRecordList(GetKeepRecordRequest request);
}

/*
 * Callbacks for a list fetch; succeed gets the parsed page, which is null when a successful reply
 * had no body.
 */
package com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor;

import com.belvovio.smart_logistics.vehicle_dossier.insure_record.dto.InsureRecordDtos;

public interface GetInsureRecordOutputPort {
    void startRequesting();
    void succeed(InsureRecordDtos dtos);
    void failed(String errorMessage);
}

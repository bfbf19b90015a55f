/*
 * Outcome of a list fetch; data is filled only for a success with a body, and errorMessage
 * otherwise.
 */
package com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor;

import com.belvovio.smart_logistics.vehicle_dossier.insure_record.dto.InsureRecordDtos;

public class GetInsureRecordResponse {
    public boolean success;
    public String errorMessage;
    public InsureRecordDtos data;
}

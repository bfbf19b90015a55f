/*
 * Result of a list call; data is set only on success with data present, errorMessage otherwise.
 */
package com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor;

import com.belvovio.smart_logistics.vehicle_dossier.keep_record.dto.KeepRecordDtos;

public class GetKeepRecordResponse {
    public boolean success;
    public KeepRecordDtos data;
    public String errorMessage;
}

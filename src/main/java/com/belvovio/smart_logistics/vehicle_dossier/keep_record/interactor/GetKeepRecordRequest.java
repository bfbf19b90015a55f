/*
 * Query sent to the list endpoint; start and limit are 1 and 10 unless the caller changes them.
 */
package com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor;

public class GetKeepRecordRequest {
    public int dossierCarId;
    public int start = 1;
    public int limit = 10;
}

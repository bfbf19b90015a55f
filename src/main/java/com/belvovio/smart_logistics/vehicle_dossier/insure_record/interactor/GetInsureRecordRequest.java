/*
 * Paging defaults to start 1 and limit 10, sent as they are.
 */
package com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor;

public class GetInsureRecordRequest {
    public int dossierCarId;
    public int start = 1;
    public int limit = 10;
}

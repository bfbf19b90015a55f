/*
 * Outcome of an add; errorMessage is filled only on failure.
 */
package com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor;

public class AddInsureRecordResponse {
    public boolean success;
    public String errorMessage;
}

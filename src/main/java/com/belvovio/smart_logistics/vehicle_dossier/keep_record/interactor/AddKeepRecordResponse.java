/*
 * Result of an add call; errorMessage is filled only on failure.
 */
package com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor;

public class AddKeepRecordResponse {
    public boolean success;
    public String errorMessage;
}

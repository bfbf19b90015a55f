/*
 * Outcome of an add call: a success flag, with errorMessage set only on failure.
 */
package com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor;

public class AddReviewRecordResponse {

    public boolean success;
    public String errorMessage;

}

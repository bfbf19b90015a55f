/*
 * Callbacks for an add request: startRequesting comes first, then succeed or failed.
 */
package com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor;

public interface AddReviewRecordOutputPort {

    void startRequesting();

    void succeed();

    void failed(String errorMessage);

}

/*
 * Submits a new review record. The use case calls it on its task executor and reads success and
 * errorMessage.
 */
package com.belvovio.smart_logistics.vehicle_dossier.review_record.gateway;

import com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor.AddReviewRecordRequest;
import com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor.AddReviewRecordResponse;

public interface AddReviewRecordGateway {

    AddReviewRecordResponse addReviewRecord(AddReviewRecordRequest request);

}

/*
 * Fetches one page of review records. The use case calls it on its task executor and reads
 * success, data and errorMessage.
 */
package com.belvovio.smart_logistics.vehicle_dossier.review_record.gateway;

import com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor.GetReviewRecordRequest;
import com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor.GetReviewRecordResponse;

public interface GetReviewRecordGateway {

    GetReviewRecordResponse getReviewRecordList(GetReviewRecordRequest request);

}

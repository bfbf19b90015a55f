/*
 * Callbacks for a list request: startRequesting first, then succeed with a page of records, which
 * may be null, or failed with a message.
 */
package com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor;

import com.belvovio.smart_logistics.vehicle_dossier.review_record.dto.ReviewRecordDtos;

public interface GetReviewRecordOutputPort {

    void startRequesting();

    void succeed(ReviewRecordDtos reviewRecordDtos);

    void failed(String errorMessage);

}

/*
 * Outcome of a list call: data is set only on a successful reply with a body, and errorMessage
 * otherwise.
 */
package com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor;

import com.belvovio.smart_logistics.vehicle_dossier.review_record.dto.ReviewRecordDtos;

public class GetReviewRecordResponse {

    public boolean success;
    public String errorMessage;
    public ReviewRecordDtos data;

}

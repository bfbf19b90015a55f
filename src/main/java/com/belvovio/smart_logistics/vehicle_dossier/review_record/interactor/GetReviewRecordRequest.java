/*
 * Paging query for one dossier's review records, where start and limit default to 1 and 10.
 */
package com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor;

public class GetReviewRecordRequest {

    public int dossierCarId;
    public int start = 1;
    public int limit = 10;

}

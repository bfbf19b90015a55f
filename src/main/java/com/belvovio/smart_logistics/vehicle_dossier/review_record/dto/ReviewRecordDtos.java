/*
 * Pairs one page of review records with the paging fields inherited from CommonPagingInfo.
 */
package com.belvovio.smart_logistics.vehicle_dossier.review_record.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.List;

public class ReviewRecordDtos extends CommonPagingInfo {
    public List<ReviewRecordDto> list;
}

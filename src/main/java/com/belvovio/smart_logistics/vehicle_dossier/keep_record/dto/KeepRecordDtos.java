/*
 * One page of records: the list plus paging fields inherited from CommonPagingInfo.
 */
package com.belvovio.smart_logistics.vehicle_dossier.keep_record.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.List;

public class KeepRecordDtos extends CommonPagingInfo {
    public List<KeepRecordDto> list;
}

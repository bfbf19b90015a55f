/*
 * A page of insurance records: the paging fields it inherits, plus the record list.
 */
package com.belvovio.smart_logistics.vehicle_dossier.insure_record.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.List;

public class InsureRecordDtos extends CommonPagingInfo {
    public List<InsureRecordDto> list;
}

/*
 * A page of inspection person entries; paging fields come from the shared paging info class, and
 * list holds the entries for this page.
 */
package com.belvovio.smart_logistics.inspection.user.dto;

import com.belvovio.smart_logistics.inspection.base.dto.InspectionPersonBaseDto;
import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

public class InspectionPersonDtos extends CommonPagingInfo {
    public List<InspectionPersonBaseDto> list = new ArrayList<>();
}

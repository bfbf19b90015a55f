/*
 * A page of inspection forms, with paging data from the parent class.
 */
package com.belvovio.smart_logistics.inspection.user.dto;

import java.util.ArrayList;
import java.util.List;

public class InspectionFormDtos extends InspectionFormBaseDtos {
    public List<InspectionFormDto> list = new ArrayList<>();
}

/*
 * A page of exception records; paging data comes from the parent class.
 */
package com.belvovio.smart_logistics.inspection.user.dto;

import java.util.ArrayList;
import java.util.List;

public class InspectionExcepFormDtos extends InspectionFormBaseDtos {
    public List<InspectionExcepFormDto> list = new ArrayList<>();
}

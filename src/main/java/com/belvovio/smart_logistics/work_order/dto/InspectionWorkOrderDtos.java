/*
 * A paged result holding inspection work orders, with a list that starts empty.
 */
package com.belvovio.smart_logistics.work_order.dto;

import java.util.ArrayList;
import java.util.List;

public class InspectionWorkOrderDtos extends WorkOrderBaseDtos {
    public List<InspectionWorkOderDto> list = new ArrayList<>();
}

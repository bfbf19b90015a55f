/*
 * Wraps one page of material rows; paging fields come from CommonPagingInfo, and list starts as an
 * empty list rather than null.
 */
package com.belvovio.smart_logistics.consumable_allot.get_material_list.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

public class MaterialDtos extends CommonPagingInfo {
    public List<MaterialDto> list = new ArrayList<>();
}

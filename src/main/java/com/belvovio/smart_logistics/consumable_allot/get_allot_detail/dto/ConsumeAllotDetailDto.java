/*
 * Holds the materials parsed from the stock-out view reply; the list starts empty rather than
 * null.
 */
package com.belvovio.smart_logistics.consumable_allot.get_allot_detail.dto;

import com.belvovio.smart_logistics.consumable_allot.get_material_list.dto.MaterialDto;

import java.util.ArrayList;
import java.util.List;

public class ConsumeAllotDetailDto {
    public List<MaterialDto> materials=new ArrayList<>();
}

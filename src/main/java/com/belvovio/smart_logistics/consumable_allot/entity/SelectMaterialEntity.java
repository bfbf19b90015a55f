/*
 * Plain mutable holder pairing a material type with its material list, one chosen material and an
 * allotment count; it has no behavior of its own.
 */
package com.belvovio.smart_logistics.consumable_allot.entity;

import com.belvovio.smart_logistics.consumable_allot.get_material_list.dto.MaterialDto;
import com.belvovio.smart_logistics.consumable_allot.get_materialtype_list.dto.MaterialTypeDto;

import java.util.List;

public class SelectMaterialEntity {
    public MaterialTypeDto materialTypeDto;
    public List<MaterialDto> materialDtoList;
    public MaterialDto materialDto;
    public int allotNum;
}

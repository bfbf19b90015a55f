/*
 * One material type as an id and a display name, parsed from the type list reply.
 */
package com.belvovio.smart_logistics.consumable_allot.get_materialtype_list.dto;

public class MaterialTypeDto {
    public int materialTypeId;

    public String materialTypeName;
}

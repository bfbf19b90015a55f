/*
 * Outcome of one type list call; data holds the parsed list only when success is true and the list
 * is non-null, otherwise errorMessage is copied.
 */
package com.belvovio.smart_logistics.consumable_allot.get_materialtype_list.interactor;

import com.belvovio.smart_logistics.consumable_allot.get_materialtype_list.dto.MaterialTypeDto;

import java.util.List;

public class GetMaterialTypeListResponse {
    public boolean success;
    public List<MaterialTypeDto> data;
    public String errorMessage;
}

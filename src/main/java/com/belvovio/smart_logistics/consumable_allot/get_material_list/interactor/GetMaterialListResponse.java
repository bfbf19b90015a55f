/*
 * Result of one gateway call: data is filled only on success with a non-null payload, otherwise
 * errorMessage is copied instead.
 */
package com.belvovio.smart_logistics.consumable_allot.get_material_list.interactor;

import com.belvovio.smart_logistics.consumable_allot.get_material_list.dto.MaterialDtos;

public class GetMaterialListResponse {
    public boolean success;
    public MaterialDtos data;
    public String errorMessage;

}

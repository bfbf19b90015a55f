/*
 * Callbacks the use case delivers on the UI executor: startRequesting first, then either succeed
 * with the page and the caller's position, or failed.
 */
package com.belvovio.smart_logistics.consumable_allot.get_material_list.interactor;

import com.belvovio.smart_logistics.consumable_allot.get_material_list.dto.MaterialDtos;

public interface GetMaterialListOutputPort {
    void succeed(MaterialDtos dtos, int position);
    void failed(String errMsg);
    void startRequesting();

}

/*
 * Callbacks delivered on the UI executor: startRequesting when a fetch begins, then succeed with
 * the full type list, or failed with a message.
 */
package com.belvovio.smart_logistics.consumable_allot.get_materialtype_list.interactor;

import com.belvovio.smart_logistics.consumable_allot.get_materialtype_list.dto.MaterialTypeDto;

import java.util.List;

public interface GetMaterialTypeListOutputPort {
    void succeed(List<MaterialTypeDto> data);
    void failed(String errMsg);
    void startRequesting();

}

/*
 * Declares the single call the material list use case makes to fetch one page;
 * HttpGetMaterialListGateway implements it over HTTP, and the use case depends only on this
 * interface.
 */
package com.belvovio.smart_logistics.consumable_allot.get_material_list.gateway;

import com.belvovio.smart_logistics.consumable_allot.get_material_list.interactor.GetMaterialListRequest;
import com.belvovio.smart_logistics.consumable_allot.get_material_list.interactor.GetMaterialListResponse;

public interface GetMaterialListGateway {
    GetMaterialListResponse getMaterialList(GetMaterialListRequest request);
}

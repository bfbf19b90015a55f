/*
 * Declares the parameterless call that fetches all material types; HttpGetMaterialTypeListGateway
 * implements it over HTTP.
 */
package com.belvovio.smart_logistics.consumable_allot.get_materialtype_list.gateway;

import com.belvovio.smart_logistics.consumable_allot.get_materialtype_list.interactor.GetMaterialTypeListResponse;

public interface GetMaterialTypeListGateway {

    GetMaterialTypeListResponse getMaterialTypeList();
}

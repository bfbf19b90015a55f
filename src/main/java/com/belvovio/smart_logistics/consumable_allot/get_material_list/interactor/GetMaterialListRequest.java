/*
 * Paging and filter values for one material page request; defaults are start 1 and limit 10, with
 * both ids 0.
 */
package com.belvovio.smart_logistics.consumable_allot.get_material_list.interactor;

public class GetMaterialListRequest {
    public int start = 1;
    public int limit = 10;
    public int warehouseId;
    public int materialTypeId;

}

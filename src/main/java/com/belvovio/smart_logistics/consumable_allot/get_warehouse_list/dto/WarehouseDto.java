/*
 * One warehouse record as plain public fields.
 */
package com.belvovio.smart_logistics.consumable_allot.get_warehouse_list.dto;

public class WarehouseDto {
    public int warehouseId;
    public String warehouseName;
    public String warehouseStatus;
    public String purchaseAddress;
    public String contacts;
    public String telphone;
    public String contactUser;
    public String contactPhone;
    public String address;

    /**
     * Returns only warehouseName, which may be null, so any text built from this object shows just
     * the name.
     */
    @Override
    public String toString() {
        return warehouseName;
    }
}

/*
 * Pairs a numeric type id with its label for the picker library, which displays each entry through
 * getPickerViewText. Both fields are public and can change after construction.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.entity;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One entry of a type or status filter: the value sent to the server and the label shown.
 */
public class InstorageOrderTypeEntity implements IPickerViewData {
    public int typeId;
    public String typeName;

    public InstorageOrderTypeEntity(int typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    @Override
    public String getPickerViewText() {
        return typeName;
    }
}

/*
 * Plain holder that the picker library reads through IPickerViewData: the picker shows itemName,
 * and callers read itemId from the chosen entry.
 */
package com.belvovio.smart_logistics.vehicle_dossier.entity;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One option of a picker: the numeric value sent to the server and the label shown.
 */
public class OptionItemEntity implements IPickerViewData {
    public int itemId;
    public String itemName;

    public OptionItemEntity(int itemId, String itemName) {
        this.itemId = itemId;
        this.itemName = itemName;
    }

    @Override
    public String getPickerViewText() {
        return itemName;
    }
}

/*
 * Same shape as OptionItemEntity, but the id is a String; the picker shows itemName, and callers
 * read itemId from the chosen entry.
 */
package com.belvovio.smart_logistics.vehicle_dossier.entity;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One option of a picker whose value is a string (a code or a user id), with the label shown.
 */
public class OptionItemStringEntity implements IPickerViewData {
    public String itemId;
    public String itemName;

    public OptionItemStringEntity(String itemId, String itemName) {
        this.itemId = itemId;
        this.itemName = itemName;
    }

    @Override
    public String getPickerViewText() {
        return itemName;
    }
}

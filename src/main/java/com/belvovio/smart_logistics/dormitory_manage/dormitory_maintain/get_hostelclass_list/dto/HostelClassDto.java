/*
 * Holds one class row from the class-list reply, and picker widgets display it by its className
 * through getPickerViewText.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.dto;

import com.contrarywind.interfaces.IPickerViewData;

public class HostelClassDto implements IPickerViewData {
    public int classId;
    public String className;
    public int supplierId;

    @Override
    public String getPickerViewText() {
        return className;
    }
}

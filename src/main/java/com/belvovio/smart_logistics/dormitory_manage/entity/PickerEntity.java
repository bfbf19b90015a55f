/*
 * Wraps one string so a picker view can display it; getPickerViewText returns that string
 * unchanged.
 */
package com.belvovio.smart_logistics.dormitory_manage.entity;

import com.contrarywind.interfaces.IPickerViewData;

public class PickerEntity  implements IPickerViewData {

    private String text;
    public PickerEntity(String text){
        this.text=text;
    }
    @Override
    public String getPickerViewText() {
        return text;
    }

}

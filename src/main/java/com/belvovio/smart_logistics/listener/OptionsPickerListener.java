/*
 * Callback that receives the integer type id of a chosen option.
 */
package com.belvovio.smart_logistics.listener;

public interface OptionsPickerListener {
    void onSelectOption1(int typeId);
}

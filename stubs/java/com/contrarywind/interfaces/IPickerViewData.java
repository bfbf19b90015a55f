// Stand-in for the Android-PickerView library's IPickerViewData (not served here): only the members this app calls.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}

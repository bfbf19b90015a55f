// Stand-in for the Android-PickerView library's CustomListener (not served here): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}

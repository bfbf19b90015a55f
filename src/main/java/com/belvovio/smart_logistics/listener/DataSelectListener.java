/*
 * Callback that receives a date the user picked.
 */
package com.belvovio.smart_logistics.listener;

import java.util.Date;

public interface DataSelectListener {
    void onSelect(Date date);
}

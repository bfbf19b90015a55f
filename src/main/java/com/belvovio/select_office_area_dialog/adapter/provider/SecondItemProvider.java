/*
 * Binds second-level RoomAreaListBeanXXX rows, view type 2, to their own layout; checkbox and
 * arrow handling are inherited.
 */
package com.belvovio.select_office_area_dialog.adapter.provider;

import com.belvovio.select_office_area_dialog.R;

public class SecondItemProvider extends OfficeAreaBaseProvider {

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_office_area_dialog_second;
    }
}

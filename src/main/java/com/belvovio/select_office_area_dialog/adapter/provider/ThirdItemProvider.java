/*
 * Binds third-level RoomAreaListBeanXX rows, view type 3, to their own layout; all binding logic
 * is inherited.
 */
package com.belvovio.select_office_area_dialog.adapter.provider;

import com.belvovio.select_office_area_dialog.R;

public class ThirdItemProvider extends OfficeAreaBaseProvider {

    @Override
    public int getItemViewType() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_office_area_dialog_third;
    }
}

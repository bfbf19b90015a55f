/*
 * Binds fifth-level RoomAreaListBean rows, view type 5, to their own layout; all binding logic is
 * inherited.
 */
package com.belvovio.select_office_area_dialog.adapter.provider;

import com.belvovio.select_office_area_dialog.R;

public class FifthItemProvider extends OfficeAreaBaseProvider {

    @Override
    public int getItemViewType() {
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_office_area_dialog_fifth;
    }
}

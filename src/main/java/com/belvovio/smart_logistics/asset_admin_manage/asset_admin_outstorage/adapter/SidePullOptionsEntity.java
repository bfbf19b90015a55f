/*
 * Data for one option-grid row: key is the label, values lists the choices, and selectIndex is the
 * picked position, written back by SidePullAdapter on each tap.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter;

import androidx.lifecycle.ViewModel;

import java.util.List;

public class SidePullOptionsEntity extends ViewModel {

    public String key;
    public int selectIndex;
    public List<SidePullOptionsEntityElement> values;

}

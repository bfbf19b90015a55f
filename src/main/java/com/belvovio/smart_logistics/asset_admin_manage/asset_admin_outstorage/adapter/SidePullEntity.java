/*
 * Data for one editable filter row: key is the label, and value holds the text, updated by
 * SidePullAdapter as the user types.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter;

import androidx.lifecycle.ViewModel;

public class SidePullEntity extends ViewModel {

    public int id;
    public String key;
    public String value;

}

/*
 * One choice in an option grid: content is the text shown and value the numeric id; the
 * constructor takes the id first, then the name.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter;

import androidx.lifecycle.ViewModel;

public class SidePullOptionsEntityElement extends ViewModel {

    public String content;
    public int value;

    public SidePullOptionsEntityElement(int typeId, String typeName) {
        this.content = typeName;
        this.value = typeId;
    }
}

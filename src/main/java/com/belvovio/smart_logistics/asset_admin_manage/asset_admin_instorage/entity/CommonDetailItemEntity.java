/*
 * Name and value pair for a detail row, with an optional initValue of any type.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.entity;

import androidx.annotation.Nullable;

public class CommonDetailItemEntity {
    public String name;
    public String value;
    public Object initValue;

    /**
     * Leaves initValue null; use the three-argument form to set it.
     */
    public CommonDetailItemEntity(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public CommonDetailItemEntity(String name, String value, @Nullable Object initValue) {
        this.name = name;
        this.value = value;
        this.initValue = initValue;
    }
}

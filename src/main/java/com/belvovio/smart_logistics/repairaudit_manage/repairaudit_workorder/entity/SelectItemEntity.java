/*
 * Pairs a display name with a nullable Integer value for a filter choice, and toString returns the
 * name so widgets that print items show it.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.entity;

import androidx.annotation.NonNull;

/**
 * 筛选类型的数据
 *
 */

public class SelectItemEntity {
    public String name;

    public Integer value;

    public SelectItemEntity(String name, Integer value) {
        this.name = name;
        this.value = value;
    }
    @NonNull
    @Override
    public String toString() {
        return this.name;
    }

}

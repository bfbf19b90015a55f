/*
 * Declares the int tab-type codes used to tag tabs: unprocessed is 0 and processed is 1.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repairaudit_main.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 自定义TabLayout数据类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RepairAuditManageTabType {
    int unprocessed = 0;
    int processed = 1;

}

/*
 * Source-only int constants for the two tabs; each value also equals that tab's page index in the
 * pager.
 */
package com.belvovio.smart_logistics.repairsolve_manage.repairsolve_main.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 返修工单管理页面TAB页签类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RepairSolveManageTabType {
    int unfinished = 0;
    int finished = 1;
}

/*
 * Source-retained annotation holding the four work order state numbers, 0 to 3, used as tab types
 * and page arguments.
 */
package com.belvovio.smart_logistics.repair_manage.repair_main.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RepairManageTabType {
    int pending = 0;//待审核
    int accepting = 1;//受理中
    int repaired = 2;//已维修
    int closed = 3;//已关闭
}

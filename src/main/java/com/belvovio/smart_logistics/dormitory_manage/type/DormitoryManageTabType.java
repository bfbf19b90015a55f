/*
 * Int constants 0 to 5 naming the dormitory-management tabs; SOURCE retention drops the annotation
 * after compilation.
 */
package com.belvovio.smart_logistics.dormitory_manage.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DormitoryManageTabType {
    int AreaConfig = 0;
    int BuildingConfig = 1;
    int HouseParentMaintain = 2;
    int DormitoryMaintain = 3;
    int CostConfig = 4;
    int RuleConfig = 5;
}

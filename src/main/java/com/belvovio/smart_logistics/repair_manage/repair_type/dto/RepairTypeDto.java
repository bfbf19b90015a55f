/*
 * One repair type as returned by the type-list request; typeConfigVoList nests child types of this
 * same class, forming a tree.
 */
package com.belvovio.smart_logistics.repair_manage.repair_type.dto;

import java.util.List;

public class RepairTypeDto {
    public Integer repairTypeConfigId;
    public String repairTypeConfigName;
    public boolean repairTypeConfigStatus;
    public String repairTypeConfigTime;
    public Integer supplierId;
    public Integer updateUserId;
    public Long updateTime;
    public String updateUserName;
    public Integer orgLevel;
    public Integer parentId;
    public List<RepairTypeDto> typeConfigVoList;
}

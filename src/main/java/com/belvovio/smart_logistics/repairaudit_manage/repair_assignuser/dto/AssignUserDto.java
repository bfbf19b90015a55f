/*
 * One entry of the assignable-user list that HttpGetAssignUserGateway parses from the server reply
 * and passes on to the output port.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.dto;

import java.util.List;

public class AssignUserDto {

    public String repairUserId;
    public String repairUserName;
    public String repairUserPhone;
    public Integer supplierId;

    public Integer totalNum;
    public Integer runNum;
    public Integer overNum;
    public Integer delayNum;
    public String repairUserAppraise;
    public String areaConfigs;
    public String typeConfigs;
    public Integer repairUserStatus;
    public Boolean repairUserWordStatus;
    public Boolean repairUserOutStatus;
    public Long addTime;
    public Long updateTime;
    public Integer updateUserId;
    public String updateUserName;
    public List<Object> areaConfigVoList;
    public List<Object> typeConfigVoList;

    /**
     * Starts false when an instance is constructed; nothing in these files reads or writes it.
     */
    public boolean checked = false;
}

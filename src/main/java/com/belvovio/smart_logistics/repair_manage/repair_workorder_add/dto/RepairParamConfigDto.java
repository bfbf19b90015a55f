package com.belvovio.smart_logistics.repair_manage.repair_workorder_add.dto;

/**
 * Settings returned by the param-config endpoint that shape the add form and the work-order flow.
 */
public class RepairParamConfigDto {
    public Integer supplierId;
    public String distributionMode;//复用  distributionReinforce=0/1 是否视距离远近进行分配 0 是 1 否
    public boolean distributionReinforce ;
    public String distributionRule ;//分配组格式 1,2,3
    public Long updateTime;
    public Integer updateUserId ;
    public String updateUserName ;//操作人姓名
    /**
     * Hours come as strings, so callers must parse them and handle empty or non-numeric values.
     */
    public String urgeTime ;//催单时间 单位小时
    public String warnTime;//警告时间 单位小时
    public boolean configImageBaoxiu; //    报修完成图片0 是 1 否
    public boolean configImageWeixiu; //    维修完成图片0 是 1 否
    public boolean configOther; //是否允许他人代提报事
    public boolean configDesc; //是否允许填写问题描述
    public boolean configOrdered;//是否允许预约维修
    public boolean distributionVerify; //分配后需要验收
    public boolean touristVerify; //游客提报需要验收
    public boolean othersVerify; //他人代报需要验收
}

package com.belvovio.cardadapter.dto;

import java.util.List;

public class RepairWorkOrderDto {
    public String orderId;    //当前订单ID

    public String repairUserOrgName;  //报修人组织名称
    public Integer repairUserOrgId;    //报修人部门id
    public String repairUserId;       //报修人ID
    public String repairUserName;     //报修人姓名
    public String repairUserPhone;    //报修人电话
    public String repairOtherUserId;       //报修他人ID
    public String repairOtherUserName;     //报修他人姓名
    public String repairOtherUserPhone;    //报修他人电话

    public Integer repairAreaId;         //报修地点id
    public String repairAreaName;       //报修地点
    public String repairAreaDetail;     //报修地点详情
    public Integer repairTypeId;         //报修类型id
    public String repairTypeName;       //报修类型
    public String repairTypeTime;       //报修预计时间
    public String repairDeviceId;       //报修设备id
    public String repairDeviceName;     //报修设备
    public String repairDesc;           //故障描述
    public Long reservationTime;      //报修要求预约时间
    public String solveHours;           //维修工时
    public Integer solveExpendMoney;     //维修损耗金额
    public String solveMethod;          //维修方式
    public String solveCause;           //故障原因
    public String solveUserId;          //维修人ID
    public String solveUserName;        //维修人员名称
    public String solveUserPhone;       //维修人电话
    public Integer solveFraction;        //维修评价分数
    public Integer solveAppraise;        //维修评价
    public String solveAppraiseDesc;    //维修评价详情
    /**
     * Declared as Object, so its runtime type must be checked before use.
     */
    public Object orderStatusList;      //当前状态历史列表


    public Boolean urgeFlag;  //是否催单（true：已经催单，false：未催单）
    public Boolean delayFlag;  //是否延期（true:第一次延期，false：未延期）
    public Boolean deleteFlag;  //是否删除（true：可以删除，false：不可以删除）

    public String delayDesc;    //延期申请原因

    public Boolean outStatus;

    public Integer operateType;   //区分接口中操作的类型
    public Integer supplierId;      //业主方id
    public Integer orderStatus;                  //订单状态(1-待审核, 2-未通过, 3-待分配, 4-待接单, 5-待维修, 6-待确定, 7-已维修, 8-已撤销, 9-未完成, 10-已完成)
    public Integer repairGrade;  //维修等级
    /**
     * The lists have no default here and may be null when not supplied.
     */
    public List<OrderFlowDto> orderFlowVoList;    //订单流转数据表
    public List<RepairImgDto> repairImgVoList;    //订单图片数据表
    public List<SolveImgDto> solveImgVoList;    //订单维修后图片数据表
    public Long repairTime;  //申报时间
    public Long showDate;//开始时间
    /**
     * Display name for orderStatus. For example, 7 gives 已维修.
     */
    public String getOrderStatusStr(){
        // A null status, or a code outside 1 to 10, gives an empty string.
        if (this.orderStatus == null) {
            return "";
        }
        return RepairWorkOrderStatusEnum.getName(this.orderStatus);
}}

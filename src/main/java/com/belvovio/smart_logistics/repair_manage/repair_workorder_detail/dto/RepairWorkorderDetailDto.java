/*
 * Carries the full detail of one repair work order as public mutable fields.
 * HttpGetRepairWorkOrderDetailGateway fills it from the parsed detail reply, and
 * GetRepairWorkOrderDetailUseCase hands it to the output port on success. The fields are grouped
 * into the reporting unit, the reporting user, the order itself with its images and flow records,
 * another contact, and the solving information.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.dto;

import com.belvovio.cardadapter.dto.OrderFlowDto;
import com.belvovio.cardadapter.dto.RepairImgDto;
import com.belvovio.cardadapter.dto.RepairWorkOrderStatusEnum;

import java.util.List;

public class RepairWorkorderDetailDto {
    //工单id
    public String orderId;

    //标记
    public Boolean deleteFlag;//是否已删除
    public Boolean delayFlag;//延迟标志
    public Boolean outStatus;//是否移除
    public Integer orderStatus;//工单流程状态
    public Integer operateType; //下一状态操作类别
    //报修单位
    public Integer repairUserOrgId;
    public String repairUserOrgName;

    //用户信息
    public String repairUserId;
    public String repairUserName;
    public String repairUserPhone;

    //工单信息
    public Integer repairGrade;
    public List<RepairImgDto> repairImgVoList;
    public Integer supplierId;//供应商id
    public Long repairTime;//报修时间
    public String repairTypeTime;//维修时限
    public Integer repairTypeId;//类型id
    public String repairTypeName;//类型名称
    public String repairDesc;
    public Integer repairAreaId;//区域
    public String repairAreaName;
    public String repairAreaDetail;
    public String repairDeviceId;//设备id
    public String repairDeviceName;
    public List<OrderFlowDto> orderFlowVoList;

    //其他信息
    public String repairOtherUserId;
    public String repairOtherUserName;
    public String repairOtherUserPhone;

    //解决信息
    public String solveUserId;
    public String solveUserName;
    public String solveUserPhone;
    public String solveCause;
    public String solveMethod;
    public Integer solveAppraise;
    public String solveAppraiseDesc;
    public Integer solveFraction;
    public String solveHours;
    public Integer solveExpendMoney;
    public List<RepairImgDto> solveImgVoList;
    public Long reservationTime;//预约时间
    public String delayDesc;


    //状态名称
    public String getOrderStatusStr(){
        return RepairWorkOrderStatusEnum.getName(orderStatus);
    }
}

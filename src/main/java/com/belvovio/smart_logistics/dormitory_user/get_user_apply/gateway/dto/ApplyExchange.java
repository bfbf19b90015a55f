/*
 * Data holder for one exchange request nested in a user's apply record as applyExchangeVo. It
 * carries applicant, exchange-user and approver contact data, location names and codes, and time
 * stamps. The approval steps of this exchange are in exchangeFlowVoList.
 */
package com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;

import java.util.List;

public class ApplyExchange {
    /**
     * Primitive int, unlike the Integer ids, so it cannot be null and reads 0 when no value is
     * set. The same holds for hostelApplyInfoMode, stationId and hostelApplyStatus.
     */
    public int hostelApplyExchangeStatus;
    public Integer hostelApplyExchangeId;
    public String hostelApplyExchangeUserDepartment;
    public Integer roomInfoId;
    public String hostelApplyExchangeUserMobile;
    public String hostelApplyRemark;
    public String hostelApprovalUserName;
    public String hostelApplyOutUserDepartment;
    public String hostelApplyFailedReason;
    public String hostelApplyUserCompany;
    /**
     * Declared as Object, so its content has no fixed type here, and code that reads it must cast
     * it.
     */
    public Object bedInfoVo;
    public Integer bedInfoId;
    public String hostelAreaName;
    // 申请ID
    public Integer hostelApplyId;
    public String cityName;
    public Long hostelApplyEnableTime;
    public String cityCode;
    public String hostelApplyDuration;
    public String hostelHouseName;
    public String hostelApprovalUserMobile;
    public Long hostelApplyExchangeTime;
    public Integer hostelAreaId;
    public String hostelInfoUnitNo;
    public Integer hostelApplyOutId;
    public String districtCode;
    /**
     * Typed list of ExchangeFlow steps, whereas outFlowVoList below is an untyped list of Object.
     */
    public List<ExchangeFlow> exchangeFlowVoList;
    public String provinceName;
    public String hostelApplyUserId;
    public String hostelApprovalUserId;
    public String hostelApplyOutUserMobile;
    public int hostelApplyInfoMode;
    public Long hostelApplyTime;
    public int stationId;
    public String idCardFront;
    public String hostelInfoRoomNo;
    /**
     * Reuses the maintenance module's DormitoryMaintainDto type for the dormitory details, where
     * ApplyOut declares the same field as Object.
     */
    public DormitoryMaintainDto dormitorinfoVo;
    // 申请入住的床位名称
    public String bedInfoName;
    /**
     * Kept as String, while hostelApplyTime and hostelApplyExchangeTime are Long.
     */
    public String hostelApplyOutTime;
    public Byte hostelApplyUserSex;
    /*离开时间*/
    public Long hostelApplyDepartureTime;
    /*申请用户名字*/
    public String hostelApplyUserName;
    public Integer supplierId;
    public String districtName;
    public List<Object> outFlowVoList;
    public String hostelApplyUserNumber;
    public String hostelApplyOutUserCompany;
    /**
     * String here, while hostelApplyUserSex above is a Byte.
     */
    public String hostelApplyExchangeUserSex;
    public Integer hostelHouseId;
    public String datumImgUrl;
    public String hostelApplyExchangeUserCompany;
    public String hostelApplyExchangeUserName;
    public String idCardBack;
    public String hostelApplyOutStatus;
    public String hostelApplyExchangeUserId;
    public String hostelApplyOutUserNumber;
    public String provinceCode;
    public Integer hostelInfoId;
    public String stationName;
    public String hostelApplyExchangeUserNumber;
    public String hostelApplyUserDepartment;
    public String hostelApplyUserMobile;
    public String hostelApplyOutUserSex;
    public String hostelApplyOutUserName;
    public String roomInfoName;
    public String hostelApplyOutUserId;
    public String hostelApplyStatuss;
    public Boolean hostelApplyOtherLive;
    public int hostelApplyStatus;
}

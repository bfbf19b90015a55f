/*
 * Data holder for an out request, nested in a user's apply record as applyOutVo and also the
 * element type of UserApply.outFlowVoList. Besides its own out-request fields, it repeats the
 * apply, exchange and location fields seen in ApplyExchange. Several of those fields have
 * different types here, for example hostelApplyOutUserSex is a Byte here and a String there.
 */
package com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto;

import java.util.List;

public class ApplyOut {
    public Integer bedInfoId;
    public String hostelApplyExchangeUserDepartment;
    public Integer roomInfoId;
    public String hostelApplyExchangeUserMobile;
    public String hostelApplyRemark;
    public String hostelApplyOutUserDepartment;
    public String hostelApplyFailedReason;
    public String hostelApplyUserCompany;
    public Object bedInfoVo;
    public String hostelAreaName;
    // 申请ID
    public Integer hostelApplyId;
    public String cityName;
    public Long hostelApplyEnableTime;
    public String cityCode;
    public String hostelApplyDuration;
    public String hostelHouseName;
    public String hostelApprovalUserMobile;
    /**
     * String here, while ApplyExchange declares hostelAreaId as Integer.
     */
    public String hostelAreaId;
    public Integer hostelApplyOutId;
    public String districtCode;
    public String provinceName;
    public String hostelApplyUserId;
    public String hostelApprovalUserId;
    public String hostelApplyOutUserMobile;
    public String hostelApprovalUserName;
    public Integer hostelApplyInfoMode;
    public Long hostelApplyTime;
    // 申请入住的床位名称
    public String bedInfoName;
    public Long hostelApplyDepartureTime;
    /*申请用户名字*/
    public String hostelApplyUserName;
    public Integer supplierId;
    public String districtName;
    public String hostelApplyExchangeUserSex;
    public Integer hostelHouseId;
    public String hostelApplyExchangeUserCompany;
    public String hostelApplyExchangeUserName;
    public String hostelApplyExchangeUserId;
    public String provinceCode;
    public Integer hostelInfoId;
    public String hostelApplyExchangeUserNumber;
    public String hostelInfoRoomNo;
    public String hostelApplyUserDepartment;
    public String hostelApplyUserMobile;
    public String roomInfoName;
    public String hostelApplyOutUserId;
    public String hostelApplyUserNumber;
    public Boolean hostelApplyOtherLive;
    /**
     * Untyped list; the typed step list for this request is outFlowVoList, which holds OutFlow
     * entries.
     */
    public List<Object> exchangeFlowVoList;
    public String hostelInfoUnitNo;
    public Integer hostelApplyExchangeId;
    public String hostelApplyOutUserCompany;
    /**
     * Exchange status and time are Strings here, while hostelApplyOutStatus and hostelApplyOutTime
     * are numeric wrapper types that may be null.
     */
    public String hostelApplyExchangeStatus;
    public String hostelApplyOutUserName;
    public String hostelApplyExchangeTime;
    public Long hostelApplyOutTime;
    public Integer hostelApplyStatus;
    public Integer hostelApplyOutStatus;
    public Byte hostelApplyOutUserSex;
    public List<OutFlow> outFlowVoList;
    public String hostelApplyUserSex;
    public String hostelApplyStatuss;
    /**
     * Object here, where ApplyExchange uses DormitoryMaintainDto, so reading it needs a cast.
     */
    public Object dormitorinfoVo;
    public String hostelApplyOutUserNumber;
}

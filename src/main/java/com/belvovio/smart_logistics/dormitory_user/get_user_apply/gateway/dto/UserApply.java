/*
 * Top-level apply record returned for the current user. It holds nested exchange and out requests,
 * approval steps in flowVoList, and applicant, location and room fields. The two getters turn the
 * numeric sex and stay-mode codes into display labels. Each returns an empty string for null or
 * for any code it does not list.
 */
package com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto;

import java.util.List;

public class UserApply {
    public String hostelApprovalUserName;
    public String hostelApplyUserName;
    public ApplyExchange applyExchangeVo;
    public String hostelApplyUserMobile;
    public String hostelApprovalUserId;
    public String hostelApprovalUserMobile;
    public String hostelApplyFailedReason;
    public String hostelApplyUserCompany;
    public String bedInfoName;
    public String hostelAreaName;
    // 申请ID
    public Integer hostelApplyId;
    public String cityName;
    public Long hostelApplyEnableTime;
    public List<Object> exchangeFlowVoList;
    public String cityCode;
    public String districtCode;
    public String hostelHouseName;
    public String hostelApplyStatuss;
    // 入住类型 1:整房 2:合住
    public Integer hostelApplyInfoMode;
    public Long hostelApplyTime;
    /**
     * A single out request, while outFlowVoList below holds a list of the same ApplyOut type.
     */
    public ApplyOut applyOutVo;
    public int hostelApplyStatus;
    public String provinceName;
    public List<ApplyFlow> flowVoList;
    public String hostelApplyUserId;
    public String districtName;
    /**
     * String id, while roomInfoId and hostelInfoId are Integer; hostelAreaId and hostelHouseId are
     * Strings too.
     */
    public String bedInfoId;
    public String hostelAreaId;
    public String hostelInfoUnitNo;
    public List<Object> exchangeVoList;
    public String hostelApplyUserNumber;
    public List<ApplyOut> outFlowVoList;
    public String provinceCode;
    public String hostelHouseId;
    public String hostelApplyDuration;
    public String roomInfoName;
    public Integer roomInfoId;
    public String hostelInfoRoomNo;
    public String hostelApplyUserDepartment;
    public Long hostelApplyDepartureTime;
    public Integer hostelApplyOutId;
    // 照片
    public String datumImgUrl;
    // 身份证正面 反面
    public String idCardFront;
    public String idCardBack;
    // 0:保密 1:男 2:女
    public Integer hostelApplyUserSex;
    public List<Object> outVoList;
    public Integer hostelInfoId;
    // 站点ID
    public int stationId;
    // 站点名称
    public String stationName;
    // 其他住宿
    public Boolean hostelApplyOtherLive;
    public Integer hostelApplyExchangeId;
    public String hostelApplyRemark;
    /**
     * String here, while ApplyExchange and ApplyOut declare supplierId as Integer.
     */
    public String supplierId;

    /**
     * Switching on an Integer unboxes it, so the null check must come first or the switch throws a
     * NullPointerException. A value such as 3 matches no case and falls through to the final empty
     * string.
     */
    public String getHostelApplyUserSex() {
        if (hostelApplyUserSex == null) return "";
        switch(hostelApplyUserSex) {
            case 0:
                return "保密";
            case 1:
                return "男";
            case 2:
                return "女";
        }

        return "";
    }

    /**
     * Same pattern as the sex label, except that 0 has no case here, so null, 0 and 3 all give an
     * empty string.
     */
    public String getHostelApplyInfoMode() {
        if (hostelApplyInfoMode == null) return "";
        switch(hostelApplyInfoMode) {
            case 1:
                return "整房";
            case 2:
                return "合住";
        }

        return "";
    }

}

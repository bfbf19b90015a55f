/*
 * Carries one dormitory transfer record as public fields: location and station names, area and
 * house, the applicant's details, status and mode codes, several times stored as long values,
 * identity card images, a nested applyVo record and a list of ExchangeFlow steps. Two helper
 * methods turn the mode and sex codes into display labels.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.entity;

import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.ExchangeFlow;

import java.util.List;

public class DormitoryTransferDto {
    public String cityName;
    public String districtName;
    public String provinceName;
    public int stationId;
    public String stationName;
    public String hostelApplyId;
    public String hostelApplyRemark;
    public long hostelApplyExchangeDepartureTime;
    public int hostelApplyExchangeInfoMode;
    public boolean hostelApplyExchangeOtherLive;
    public long hostelApplyExchangeTime;
    public long hostelApplyExchangeEnableTime;
    /**
     * The area id here is an int, unlike the String hostelAreaId in DormitoryReturnDto.
     */
    public int hostelAreaId;
    public String hostelAreaName;
    public String hostelHouseName;
    public String hostelApplyExchangeId;
    public String hostelApplyExchangeUserCompany;
    public String hostelApplyExchangeUserDepartment;
    public String hostelApplyExchangeUserId;
    public String hostelApplyExchangeUserMobile;
    public String hostelApplyExchangeUserName;
    public String hostelApplyExchangeUserNumber;
    public int hostelApplyExchangeUserSex;
    public int hostelApplyExchangeStatus;
    public String idCardFront;
    public String idCardBack;
    public ApplvVoDto applyVo;
    public List<ExchangeFlow> exchangeFlowVoList;

    public String getHostelApplyInfoMode() {
        // 1 gives the whole-room label, 2 the shared label, and anything else an empty string.
        switch (hostelApplyExchangeInfoMode) {
            case 1:
                return "整房";
            case 2:
                return "合住";
        }
        return "";
    }

    public String getHostelApplyUserSex() {
        // Same mapping as DormitoryReturnDto: 0 undisclosed, 1 male, 2 female, otherwise empty.
        switch (hostelApplyExchangeUserSex) {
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
     * Nested application record; its sex field is a String, so getHostelApplyUserSex does not
     * cover it.
     */
    public static class ApplvVoDto {
        public String hostelApplyId;
        public long hostelApplyDepartureTime;
        public int hostelApplyInfoMode;
        public boolean hostelApplyOtherLive;
        public String hostelApplyUserId;
        public String hostelApplyUserName;
        public String hostelAreaName;
        public String hostelHouseName;
        public String bedInfoName;
        public String roomInfoName;
        public String hostelInfoRoomNo;
        public String hostelInfoUnitNo;
        public String cityName;
        public String districtName;
        public String datumImgUrl;
        public String provinceName;
        public String hostelApplyUserSex;
    }

}

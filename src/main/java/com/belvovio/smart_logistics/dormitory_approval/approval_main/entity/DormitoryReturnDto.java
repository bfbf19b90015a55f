/*
 * Carries one dormitory return record as public fields: province, city and district codes and
 * names, station, the bed, room, house, area and unit it concerns, the applicant's and approver's
 * details, status codes, times stored as long values, and identity card images. outFlowVoList
 * holds the record's flow steps as FlowVo objects. The one method turns the applicant's sex code
 * into a display label.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.entity;

import java.util.List;

public class DormitoryReturnDto {
    public String cityCode;
    public String cityName;
    public String districtCode;
    public String districtName;
    public String provinceCode;
    public String provinceName;
    public int stationId;
    public String stationName;
    public String supplierId;
    public String hostelApplyRemark;
    public String hostelApplyFailedReason;
    public long hostelApplyOutDepartureTime;
    public int hostelApplyOutInfoMode;
    public boolean hostelApplyOutOtherLive;
    public long hostelApplyOutTime;
    public String bedInfoId;
    public String bedInfoName;
    public String roomInfoId;
    public String roomInfoName;
    public String hostelHouseId;
    public String hostelHouseName;
    public String hostelAreaId;
    public String hostelAreaName;
    public String hostelInfoId;
    public String hostelInfoUnitNo;
    public String hostelInfoRoomNo;
    public String hostelApplyId;
    public String hostelApplyOutId;
    /**
     * A separate String field next to the int hostelApplyOutStatus below; this class does not link
     * the two.
     */
    public String hostelApplyOutStatuss;
    public int hostelApplyOutStatus;
    public String hostelApplyOutUserCompany;
    public String hostelApplyOutUserDepartment;
    public String hostelApplyOutUserId;
    public String hostelApplyOutUserMobile;
    public String hostelApplyOutUserName;
    public String hostelApplyOutUserNumber;
    public int hostelApplyOutUserSex;
    public String hostelApprovalUserId;
    public String hostelApprovalUserMobile;
    public String hostelApprovalUserName;
    public String idCardFront;
    public String idCardBack;
    public List<FlowVo> outFlowVoList;

    public String getHostelApplyOutUserSex() {
        // Maps 0 to the undisclosed label, 1 to male and 2 to female. Any other code, such as 3,
        // returns an empty string.
        switch (hostelApplyOutUserSex) {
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
     * One flow step: its record text and title, a business time, the applicant's and approver's
     * details, a step status code and a failure reason.
     */
    public static class FlowVo {
        public String hostelApplyOutFlowId;
        public String hostelApplyOutId;
        public String hostelApplyOutFlowRecord;
        public long businessTime;
        public String hostelApplyUserName;
        public String hostelApplyUserId;
        public String hostelApplyUserMobile;
        public int hostelApplyUserSex;
        public int hostelApplyOutFlowStatus;
        public String hostelApprovalUserName;
        public String hostelApprovalUserId;
        public String hostelApprovalUserMobile;
        public String hostelApplyFailedReason;
        public String hostelApplyOutFlowTitle;
        public String supplierId;
    }
}

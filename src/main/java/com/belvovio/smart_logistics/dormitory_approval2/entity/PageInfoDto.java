/*
 * Groups three paged lists of application records: Apply, Out and Exchange. Each page wrapper
 * carries pageNum, pageSize, total and first/last-page flags beside its list. Each record type
 * extends the empty ViewModel. Each carries location names and codes, workflow ids, applicant and
 * approver details, status and date fields, and a nested ApplvVoDto. All members are public fields
 * with no logic, so these classes only carry data. Similar fields do not always share a type
 * across the classes, which matters when copying a value from one to another.
 */
package com.belvovio.smart_logistics.dormitory_approval2.entity;

import java.util.List;

public class PageInfoDto {
    /**
     * Page of Apply records; like the other two pages it starts as null, since nothing here
     * initialises it.
     */
    public ApplyPageInfo applyPageInfo;
    public ApplyOutPageInfo applyOutPageInfo;
    public ApplyExchangePageInfo applyExchangePageInfo;

    /**
     * Application record; compared with Out and Exchange it adds authorization,
     * hostelApplyReturnedReason and applyType, and it lacks applyArea.
     */
    public static class Apply extends ViewModel{
        public String authorization;
        public String backDate;
        public String provinceName;
        public String cityName;
        public String districtName;
        public String hostelInfoUnitNo;
        public String hostelInfoRoomNo;
        public String flowProcDefId;
        public String flowTaskName;//任务名
        public String flowTaskId;
        public String flowProcInsId;//当前流程 id
        public String provinceCode;
        public String cityCode;
        public String districtCode;
        public String applicationArea;
        public String hostelAreaId;
        public String hostelHouseId;
        public String hostelInfoId;
        public String userName;
        public String bedInfoId;
        public String roomInfoId;
        public String hostelAreaName;
        public String hostelHouseName;
        public int userSex;
        public String hostelApprovalUserId;
        public String hostelApprovalUserName;
        public String hostelApprovalUserMobile;
        public String hostelApplyInfoMode;
        public String hostelApplyDuration;
        /**
         * A boolean here and in ApplvVoDto, but a String in Out and Exchange.
         */
        public boolean hostelApplyOtherLive;
        /**
         * Departure time is a long here, in Exchange and in ApplvVoDto, but a String in Out
         * (hostelApplyOutDepartureTime).
         */
        public long hostelApplyDepartureTime;
        public String hostelApplyEnableTime;
        public String hostelApplyRemark;
        public int hostelApplyUserSex;
        /**
         * Status is held twice, as this String and as the int hostelApplyStatus below; nothing
         * here keeps them in step.
         */
        public String hostelApplyStatuss;
        /**
         * The application id is an int here but a String in Out, Exchange and ApplvVoDto.
         */
        public int hostelApplyId;
        public String hostelApplyUserId;
        public String hostelApplyUserName;
        public String hostelApplyUserMobile;
        public String hostelApplyUserCompany;
        public String hostelApplyUserDepartment;
        public String hostelApplyUserNumber;
        public String hostelApplyFailedReason;   //驳回原因
        public String idCardBack;
        public String idCardFront;
        public int hostelApplyStatus;
        public String supplierId;
        public String bedInfoName;
        public String roomInfoName;
        public String passDate;//发布通过时间
        public String completeDate;//完成通过时间
        public String hostelApplyReturnedReason;   //退回原因
        public String submitDate;
        public String flowStatus;//流程状态
        public String applyTime;//申请时间
        public long hostelApplyTime;//申请时间时间戳
        public int applyType;
        public int hostelApplyExchangeId;
        /**
         * Nested summary whose hostelApplyInfoMode is an int and hostelApplyUserSex a String, the
         * reverse of the String hostelApplyInfoMode and int hostelApplyUserSex fields on this
         * record.
         */
        public ApplvVoDto applyVo;
    }
    /**
     * Out record mirroring Apply, with hostelApplyOut-prefixed applicant fields and applyArea
     * beside applicationArea; it has no duration or enable-time fields.
     */
    public static class Out extends ViewModel{
        public String backDate;
        public String provinceName;
        public String cityName;
        public String districtName;
        public String hostelInfoUnitNo;
        public String hostelInfoRoomNo;
        public String applyArea;
        public String flowProcDefId;
        public String flowTaskName;//任务名
        public String flowTaskId;
        public String flowProcInsId;//当前流程 id
        public String provinceCode;
        public String cityCode;
        public String districtCode;
        public String applicationArea;
        public String hostelAreaId;
        public String hostelHouseId;
        public String hostelInfoId;
        public String userName;
        public String bedInfoId;
        public String roomInfoId;
        public String hostelAreaName;
        public String hostelHouseName;
        public int userSex;
        public String hostelApprovalUserId;
        public String hostelApprovalUserName;
        public String hostelApprovalUserMobile;
        public String hostelApplyOutInfoMode;
        public String hostelApplyOutOtherLive;
        public String hostelApplyOutDepartureTime;
        public String hostelApplyRemark;
        public int hostelApplyOutUserSex;
        public String hostelApplyOutStatuss;
        /**
         * Kept as a String, unlike the int hostelApplyOutId further down.
         */
        public String hostelApplyId;
        public String hostelApplyOutUserId;
        public String hostelApplyOutUserName;
        public String hostelApplyOutUserMobile;
        public String hostelApplyOutUserCompany;
        public String hostelApplyOutUserDepartment;
        public String hostelApplyOutUserNumber;
        public String hostelApplyFailedReason;
        public String idCardBack;
        public String idCardFront;
        public int hostelApplyOutStatus;
        public String supplierId;
        public String bedInfoName;
        public String roomInfoName;
        public String passDate;//发布通过时间
        public String completeDate;//完成通过时间
        public String submitDate;
        public String flowStatus;//流程状态
        public String applyTime;//申请时间
        public long hostelApplyOutTime;//申请时间时间戳
        public int hostelApplyOutId;
        public ApplvVoDto applyVo;
    }
    /**
     * Exchange record with hostelApplyExchange-prefixed applicant fields; unlike Out, and like
     * Apply, it keeps duration and enable-time fields.
     */
    public static class Exchange extends ViewModel{
        public String backDate;
        public String provinceName;
        public String cityName;
        public String districtName;
        public String hostelInfoUnitNo;
        public String hostelInfoRoomNo;
        public String applyArea;
        public String flowProcDefId;
        public String flowTaskName;//任务名
        public String flowTaskId;
        public String flowProcInsId;//当前流程 id
        public String provinceCode;
        public String cityCode;
        public String districtCode;
        public String applicationArea;
        public String hostelAreaId;
        public String hostelHouseId;
        public String hostelInfoId;
        public String userName;
        public String bedInfoId;
        public String roomInfoId;
        public String hostelAreaName;
        public String hostelHouseName;
        public int userSex;
        public String hostelApprovalUserId;
        public String hostelApprovalUserName;
        public String hostelApprovalUserMobile;
        public String hostelApplyExchangeInfoMode;
        public String hostelApplyExchangeDuration;
        public String hostelApplyExchangeOtherLive;
        public long hostelApplyExchangeDepartureTime;
        public String hostelApplyExchangeEnableTime;
        public String hostelApplyRemark;
        public int hostelApplyExchangeUserSex;
        public String hostelApplyExchangeStatuss;
        /**
         * A String, while hostelApplyExchangeId further down is an int.
         */
        public String hostelApplyId;
        public String hostelApplyExchangeUserId;
        public String hostelApplyExchangeUserName;
        public String hostelApplyExchangeUserMobile;
        public String hostelApplyExchangeUserCompany;
        public String hostelApplyExchangeUserDepartment;
        public String hostelApplyExchangeUserNumber;
        public String hostelApplyFailedReason;
        public String idCardBack;
        public String idCardFront;
        public int hostelApplyExchangeStatus;
        public String supplierId;
        public String bedInfoName;
        public String roomInfoName;
        public String passDate;//发布通过时间
        public String completeDate;//完成通过时间
        public String submitDate;
        public String flowStatus;//流程状态
        public String applyTime;//申请时间
        public long hostelApplyExchangeTime;//申请时间时间戳
        public int hostelApplyExchangeId;
        public ApplvVoDto applyVo;
    }
    /**
     * Compact applicant summary nested in each of the three record types through their applyVo
     * field.
     */
    public static class ApplvVoDto {
        public long hostelApplyDepartureTime;
        public String hostelApplyId;
        public String hostelApplyUserName;
        public int hostelApplyInfoMode;
        public String provinceName;
        public String cityName;
        public String districtName;
        public String hostelAreaName;
        public String hostelHouseName;
        public String hostelInfoUnitNo;
        public String hostelInfoRoomNo;
        public String bedInfoName;
        public String roomInfoName;
        public String hostelApplyUserSex;
        public String hostelApplyUserId;
        public boolean hostelApplyOtherLive;
    }
    /**
     * The paging values are plain fields; nothing here derives isFirstPage or isLastPage from
     * pageNum, pageSize and total, so they hold whatever was set.
     */
    public static class ApplyPageInfo {

        public int pageNum;
        public int pageSize;
        public int total;
        public boolean isFirstPage;
        public boolean isLastPage;
        public List<Apply> list;
    }
    /**
     * Same paging fields as ApplyPageInfo, holding Out records.
     */
    public static class ApplyOutPageInfo {

        public boolean isFirstPage;
        public boolean isLastPage;
        public int pageNum;
        public int pageSize;
        public int total;
        public List<Out> list;
    }
    /**
     * Same paging fields again, holding Exchange records.
     */
    public static class ApplyExchangePageInfo {

        public boolean isFirstPage;
        public boolean isLastPage;
        public int pageNum;
        public int pageSize;
        public int total;
        public List<Exchange> list;
    }
}

/*
 * Holds one entry of HqHostelStatusVo.applyList: applicant, approver, location, room and bed,
 * dates, and workflow fields. Each field is private and has a getter and setter that store and
 * return the value unchanged, with no validation or conversion. Every field except authorization
 * and hostelApplyUserSex is a String, so those values come back exactly as set and are null until
 * set. The adapter in this document reads only how many entries a list holds, not these fields.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto;

public class HqHostelStatusVoItem {

    /**
     * These accessors sit above the field's declaration; Java allows members in any order, so they
     * still use the authorization field declared below.
     */
    public boolean isAuthorization() {
        return authorization;
    }

    public void setAuthorization(boolean authorization) {
        this.authorization = authorization;
    }

    /**
     * Primitive, so an entry whose authorization was never set reads as false rather than null.
     */
    private boolean authorization;

    /**
     * Kept as a String, so comparisons between ids need equals rather than ==.
     */
    private String hostelApplyId;

    private String hostelApplyUserId;

    private String hostelApplyUserName;

    /**
     * An int, unlike the fields around it, so an unset value reads as 0 and cannot be told apart
     * from an explicit 0.
     */
    private int hostelApplyUserSex;

    private String hostelApplyUserCompany;

    private String hostelApplyUserDepartment;

    private String hostelApplyUserMobile;

    private String hostelApplyUserNumber;

    /**
     * Times and dates in this class are raw strings. Nothing here parses them, so any formatting
     * or comparison has to happen in the caller.
     */
    private String hostelApplyTime;

    private String hostelApplyStatus;

    /**
     * A separate field from hostelApplyStatus, with its own accessors; setting one leaves the
     * other unchanged.
     */
    private String hostelApplyStatuss;

    /**
     * Independent of hostelApplyReturnedReason at the end of the class; each reason is set on its
     * own.
     */
    private String hostelApplyFailedReason;

    /**
     * The approver fields are distinct from the applicant fields above; nothing here copies one
     * set into the other.
     */
    private String hostelApprovalUserId;

    private String hostelApprovalUserName;

    private String hostelApprovalUserMobile;

    /**
     * Held as a String, whereas the adapter compares the room DTO's hostelInfoMode as an int with
     * 1, so comparing the two needs a conversion.
     */
    private String hostelApplyInfoMode;

    private String hostelApplyOtherLive;

    /**
     * Enable time, departure time and duration are stored separately. This class never derives one
     * from the others, so they can disagree.
     */
    private String hostelApplyEnableTime;

    private String hostelApplyDepartureTime;

    private String hostelApplyDuration;

    /**
     * Each place level is a code and name pair of strings. The pair is not linked, so changing a
     * code does not update its name.
     */
    private String provinceCode;

    private String provinceName;

    private String cityCode;

    private String cityName;

    private String districtCode;

    private String districtName;

    /**
     * The area and house id/name pairs are stored as given; the adapter prints area and house
     * names from the room DTO, not from these entries.
     */
    private String hostelAreaId;

    private String hostelAreaName;

    private String hostelHouseId;

    private String hostelHouseName;

    private String hostelInfoUnitNo;

    /**
     * A String here, while DormitoryStateUsecase.lockDormitory takes hostelInfoId as an int, so
     * passing this value there needs parsing.
     */
    private String hostelInfoId;

    private String hostelInfoRoomNo;

    /**
     * Room and bed are separate id/name pairs, each set independently of the dormitory fields
     * above.
     */
    private String roomInfoId;

    private String roomInfoName;

    private String bedInfoId;

    private String bedInfoName;

    private String hostelApplyRemark;

    /**
     * Both strings are kept exactly as passed to their setters; this class neither checks nor
     * transforms them.
     */
    private String idCardFront;

    private String idCardBack;

    private String supplierId;

    /**
     * The submit, pass, back and complete dates are four independent strings, and no order between
     * them is enforced here.
     */
    private String submitDate;

    private String passDate;

    private String backDate;

    private String completeDate;

    /**
     * The workflow ids, task name and status are carried through unchanged; this class does not
     * track transitions between them.
     */
    private String flowProcDefId;

    private String flowProcInsId;

    private String flowTaskId;

    private String flowTaskName;

    private String flowStatus;

    private String hostelApplyReturnedReason;

    /**
     * Every accessor below is a direct field read or write: none copies, trims or validates, and
     * each String setter stores null as given.
     */
    public String getHostelApplyId() {
        return hostelApplyId;
    }

    public void setHostelApplyId(String hostelApplyId) {
        this.hostelApplyId = hostelApplyId;
    }

    public String getHostelApplyUserId() {
        return hostelApplyUserId;
    }

    public void setHostelApplyUserId(String hostelApplyUserId) {
        this.hostelApplyUserId = hostelApplyUserId;
    }

    public String getHostelApplyUserName() {
        return hostelApplyUserName;
    }

    public void setHostelApplyUserName(String hostelApplyUserName) {
        this.hostelApplyUserName = hostelApplyUserName;
    }

    /**
     * Returns the primitive value, so callers never receive null for this field.
     */
    public int getHostelApplyUserSex() {
        return hostelApplyUserSex;
    }

    public void setHostelApplyUserSex(int hostelApplyUserSex) {
        this.hostelApplyUserSex = hostelApplyUserSex;
    }

    public String getHostelApplyUserCompany() {
        return hostelApplyUserCompany;
    }

    public void setHostelApplyUserCompany(String hostelApplyUserCompany) {
        this.hostelApplyUserCompany = hostelApplyUserCompany;
    }

    public String getHostelApplyUserDepartment() {
        return hostelApplyUserDepartment;
    }

    public void setHostelApplyUserDepartment(String hostelApplyUserDepartment) {
        this.hostelApplyUserDepartment = hostelApplyUserDepartment;
    }

    public String getHostelApplyUserMobile() {
        return hostelApplyUserMobile;
    }

    public void setHostelApplyUserMobile(String hostelApplyUserMobile) {
        this.hostelApplyUserMobile = hostelApplyUserMobile;
    }

    public String getHostelApplyUserNumber() {
        return hostelApplyUserNumber;
    }

    public void setHostelApplyUserNumber(String hostelApplyUserNumber) {
        this.hostelApplyUserNumber = hostelApplyUserNumber;
    }

    public String getHostelApplyTime() {
        return hostelApplyTime;
    }

    public void setHostelApplyTime(String hostelApplyTime) {
        this.hostelApplyTime = hostelApplyTime;
    }

    public String getHostelApplyStatus() {
        return hostelApplyStatus;
    }

    public void setHostelApplyStatus(String hostelApplyStatus) {
        this.hostelApplyStatus = hostelApplyStatus;
    }

    /**
     * Reads the second status field, which can hold a different value from getHostelApplyStatus.
     */
    public String getHostelApplyStatuss() {
        return hostelApplyStatuss;
    }

    public void setHostelApplyStatuss(String hostelApplyStatuss) {
        this.hostelApplyStatuss = hostelApplyStatuss;
    }

    public String getHostelApplyFailedReason() {
        return hostelApplyFailedReason;
    }

    public void setHostelApplyFailedReason(String hostelApplyFailedReason) {
        this.hostelApplyFailedReason = hostelApplyFailedReason;
    }

    public String getHostelApprovalUserId() {
        return hostelApprovalUserId;
    }

    public void setHostelApprovalUserId(String hostelApprovalUserId) {
        this.hostelApprovalUserId = hostelApprovalUserId;
    }

    public String getHostelApprovalUserName() {
        return hostelApprovalUserName;
    }

    public void setHostelApprovalUserName(String hostelApprovalUserName) {
        this.hostelApprovalUserName = hostelApprovalUserName;
    }

    public String getHostelApprovalUserMobile() {
        return hostelApprovalUserMobile;
    }

    public void setHostelApprovalUserMobile(String hostelApprovalUserMobile) {
        this.hostelApprovalUserMobile = hostelApprovalUserMobile;
    }

    /**
     * Returns the String mode unchanged; callers that need a number must convert it themselves.
     */
    public String getHostelApplyInfoMode() {
        return hostelApplyInfoMode;
    }

    public void setHostelApplyInfoMode(String hostelApplyInfoMode) {
        this.hostelApplyInfoMode = hostelApplyInfoMode;
    }

    public String getHostelApplyOtherLive() {
        return hostelApplyOtherLive;
    }

    public void setHostelApplyOtherLive(String hostelApplyOtherLive) {
        this.hostelApplyOtherLive = hostelApplyOtherLive;
    }

    public String getHostelApplyEnableTime() {
        return hostelApplyEnableTime;
    }

    public void setHostelApplyEnableTime(String hostelApplyEnableTime) {
        this.hostelApplyEnableTime = hostelApplyEnableTime;
    }

    public String getHostelApplyDepartureTime() {
        return hostelApplyDepartureTime;
    }

    public void setHostelApplyDepartureTime(String hostelApplyDepartureTime) {
        this.hostelApplyDepartureTime = hostelApplyDepartureTime;
    }

    public String getHostelApplyDuration() {
        return hostelApplyDuration;
    }

    public void setHostelApplyDuration(String hostelApplyDuration) {
        this.hostelApplyDuration = hostelApplyDuration;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getHostelAreaId() {
        return hostelAreaId;
    }

    public void setHostelAreaId(String hostelAreaId) {
        this.hostelAreaId = hostelAreaId;
    }

    public String getHostelAreaName() {
        return hostelAreaName;
    }

    public void setHostelAreaName(String hostelAreaName) {
        this.hostelAreaName = hostelAreaName;
    }

    public String getHostelHouseId() {
        return hostelHouseId;
    }

    public void setHostelHouseId(String hostelHouseId) {
        this.hostelHouseId = hostelHouseId;
    }

    public String getHostelHouseName() {
        return hostelHouseName;
    }

    public void setHostelHouseName(String hostelHouseName) {
        this.hostelHouseName = hostelHouseName;
    }

    public String getHostelInfoUnitNo() {
        return hostelInfoUnitNo;
    }

    public void setHostelInfoUnitNo(String hostelInfoUnitNo) {
        this.hostelInfoUnitNo = hostelInfoUnitNo;
    }

    /**
     * Returns the id as the String that was set, null if none was.
     */
    public String getHostelInfoId() {
        return hostelInfoId;
    }

    public void setHostelInfoId(String hostelInfoId) {
        this.hostelInfoId = hostelInfoId;
    }

    public String getHostelInfoRoomNo() {
        return hostelInfoRoomNo;
    }

    public void setHostelInfoRoomNo(String hostelInfoRoomNo) {
        this.hostelInfoRoomNo = hostelInfoRoomNo;
    }

    public String getRoomInfoId() {
        return roomInfoId;
    }

    public void setRoomInfoId(String roomInfoId) {
        this.roomInfoId = roomInfoId;
    }

    public String getRoomInfoName() {
        return roomInfoName;
    }

    public void setRoomInfoName(String roomInfoName) {
        this.roomInfoName = roomInfoName;
    }

    public String getBedInfoId() {
        return bedInfoId;
    }

    public void setBedInfoId(String bedInfoId) {
        this.bedInfoId = bedInfoId;
    }

    public String getBedInfoName() {
        return bedInfoName;
    }

    public void setBedInfoName(String bedInfoName) {
        this.bedInfoName = bedInfoName;
    }

    public String getHostelApplyRemark() {
        return hostelApplyRemark;
    }

    public void setHostelApplyRemark(String hostelApplyRemark) {
        this.hostelApplyRemark = hostelApplyRemark;
    }

    public String getIdCardFront() {
        return idCardFront;
    }

    public void setIdCardFront(String idCardFront) {
        this.idCardFront = idCardFront;
    }

    public String getIdCardBack() {
        return idCardBack;
    }

    public void setIdCardBack(String idCardBack) {
        this.idCardBack = idCardBack;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getPassDate() {
        return passDate;
    }

    public void setPassDate(String passDate) {
        this.passDate = passDate;
    }

    public String getBackDate() {
        return backDate;
    }

    public void setBackDate(String backDate) {
        this.backDate = backDate;
    }

    public String getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public String getFlowProcDefId() {
        return flowProcDefId;
    }

    public void setFlowProcDefId(String flowProcDefId) {
        this.flowProcDefId = flowProcDefId;
    }

    public String getFlowProcInsId() {
        return flowProcInsId;
    }

    public void setFlowProcInsId(String flowProcInsId) {
        this.flowProcInsId = flowProcInsId;
    }

    public String getFlowTaskId() {
        return flowTaskId;
    }

    public void setFlowTaskId(String flowTaskId) {
        this.flowTaskId = flowTaskId;
    }

    public String getFlowTaskName() {
        return flowTaskName;
    }

    public void setFlowTaskName(String flowTaskName) {
        this.flowTaskName = flowTaskName;
    }

    public String getFlowStatus() {
        return flowStatus;
    }

    public void setFlowStatus(String flowStatus) {
        this.flowStatus = flowStatus;
    }

    public String getHostelApplyReturnedReason() {
        return hostelApplyReturnedReason;
    }

    /**
     * Like the other setters, this replaces the previous value outright, and a null clears it.
     */
    public void setHostelApplyReturnedReason(String hostelApplyReturnedReason) {
        this.hostelApplyReturnedReason = hostelApplyReturnedReason;
    }
}

/*
 * Holds one application record as a plain mutable bean, with fields grouped by name prefix for
 * users, location, hostel, room, bed, times and flow. Getters and setters read or write each field
 * directly. No method validates, derives or cross-checks anything, so values such as the Byte
 * hostelApplyStatus and the String hostelApplyStatuss stay consistent only if callers set them so.
 * Wrapper-typed fields start as null, while the primitive long and boolean fields start at 0 and
 * false. That difference decides whether an unset value can be told apart from a real one.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity;

public class HqHostelApplyVo {
    /**
     * Integer, so it reads null until set; callers that unbox it into an int must check first.
     */
    private Integer hostelApplyId;

    private String hostelApplyUserId;

    private String hostelApplyUserName;

    /**
     * Byte wrapper that is null when unset; any value stored is limited to the byte range -128 to
     * 127.
     */
    private Byte hostelApplyUserSex;

    private String hostelApplyUserCompany;

    private String hostelApplyUserDepartment;

    private String hostelApplyUserMobile;

    private String hostelApplyUserNumber;

    /**
     * Primitive long, so an unset time reads as 0 and cannot be told apart from an explicit 0,
     * unlike the nullable Long date fields further down.
     */
    private long hostelApplyTime;

    /**
     * Byte code kept separate from hostelApplyStatuss. No method here sets one from the other, so
     * a caller changing one must update the other itself.
     */
    private Byte hostelApplyStatus;

    /**
     * String kept alongside hostelApplyStatus, stored and returned as given with no mapping in
     * this class.
     */
    private String hostelApplyStatuss;

    private String hostelApplyFailedReason;

    private String hostelApprovalUserId;

    private String hostelApprovalUserName;

    private String hostelApprovalUserMobile;

    /**
     * Byte wrapper that is null until set; nothing here restricts which codes it may hold.
     */
    private Byte hostelApplyInfoMode;

    /**
     * The getter uses the get prefix because the field is a Boolean wrapper, which may also be
     * null, not a primitive boolean.
     */
    private Boolean hostelApplyOtherLive;

    /**
     * Primitive long, like hostelApplyDepartureTime below, so both read 0 until set.
     */
    private long hostelApplyEnableTime;

    private long hostelApplyDepartureTime;

    /**
     * String set by callers; nothing in this class derives it from the enable and departure times,
     * so the three can disagree.
     */
    private String hostelApplyDuration;

    /**
     * Each location is held as a code and a name, two Strings set independently; nothing checks
     * that a name matches its code.
     */
    private String provinceCode;

    private String provinceName;

    private String cityCode;

    private String cityName;

    private String districtCode;

    private String districtName;

    /**
     * Area, house, hostel, room and bed each appear as an Integer id plus a String name or number,
     * set independently. An id can therefore be null while its name is present.
     */
    private Integer hostelAreaId;

    private String hostelAreaName;

    private Integer hostelHouseId;

    private String hostelHouseName;

    private String hostelInfoUnitNo;

    /**
     * Integer here but int in BedDto; assigning a null value into that int unboxes it and throws
     * NullPointerException.
     */
    private Integer hostelInfoId;

    private String hostelInfoRoomNo;

    private Integer roomInfoId;

    private String roomInfoName;

    /**
     * The same Integer versus int difference from BedDto applies to bedInfoId and roomInfoId.
     */
    private Integer bedInfoId;

    private String bedInfoName;

    private String hostelApplyRemark;

    /**
     * Both are stored as plain Strings with no format check in this class.
     */
    private String idCardFront;

    private String idCardBack;

    /**
     * Nullable Integer, whereas BedDto holds supplierId as an int that defaults to 0.
     */
    private Integer supplierId;

    /**
     * The four dates are nullable Long wrappers, so unlike hostelApplyTime they distinguish unset
     * (null) from a stored value.
     */
    private Long submitDate;

    private Long passDate;

    private Long backDate;

    private Long completeDate;

    /**
     * The four flow identifiers are Strings and flowStatus is a Byte. All are set and read as
     * given, with no ordering or validity rule enforced here.
     */
    private String flowProcDefId;

    private String flowProcInsId;

    private String flowTaskId;

    private String flowTaskName;

    private Byte flowStatus;

    /**
     * Primitive boolean, so it is false both by default and when explicitly cleared; its accessor
     * uses the is prefix.
     */
    private boolean authorization;

    public Integer getHostelApplyId() {
        return hostelApplyId;
    }

    public void setHostelApplyId(Integer hostelApplyId) {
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

    public Byte getHostelApplyUserSex() {
        return hostelApplyUserSex;
    }

    public void setHostelApplyUserSex(Byte hostelApplyUserSex) {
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

    /**
     * Returns 0 when never set.
     */
    public long getHostelApplyTime() {
        return hostelApplyTime;
    }

    public void setHostelApplyTime(long hostelApplyTime) {
        this.hostelApplyTime = hostelApplyTime;
    }

    /**
     * Returns the wrapper as is; unboxing a null result to byte throws NullPointerException.
     */
    public Byte getHostelApplyStatus() {
        return hostelApplyStatus;
    }

    public void setHostelApplyStatus(Byte hostelApplyStatus) {
        this.hostelApplyStatus = hostelApplyStatus;
    }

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

    public Byte getHostelApplyInfoMode() {
        return hostelApplyInfoMode;
    }

    public void setHostelApplyInfoMode(Byte hostelApplyInfoMode) {
        this.hostelApplyInfoMode = hostelApplyInfoMode;
    }

    /**
     * Can return null; using the result directly in an if condition unboxes it and throws
     * NullPointerException when unset.
     */
    public Boolean getHostelApplyOtherLive() {
        return hostelApplyOtherLive;
    }

    public void setHostelApplyOtherLive(Boolean hostelApplyOtherLive) {
        this.hostelApplyOtherLive = hostelApplyOtherLive;
    }

    public long getHostelApplyEnableTime() {
        return hostelApplyEnableTime;
    }

    public void setHostelApplyEnableTime(long hostelApplyEnableTime) {
        this.hostelApplyEnableTime = hostelApplyEnableTime;
    }

    public long getHostelApplyDepartureTime() {
        return hostelApplyDepartureTime;
    }

    public void setHostelApplyDepartureTime(long hostelApplyDepartureTime) {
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

    public Integer getHostelAreaId() {
        return hostelAreaId;
    }

    public void setHostelAreaId(Integer hostelAreaId) {
        this.hostelAreaId = hostelAreaId;
    }

    public String getHostelAreaName() {
        return hostelAreaName;
    }

    public void setHostelAreaName(String hostelAreaName) {
        this.hostelAreaName = hostelAreaName;
    }

    public Integer getHostelHouseId() {
        return hostelHouseId;
    }

    public void setHostelHouseId(Integer hostelHouseId) {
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

    public Integer getHostelInfoId() {
        return hostelInfoId;
    }

    public void setHostelInfoId(Integer hostelInfoId) {
        this.hostelInfoId = hostelInfoId;
    }

    public String getHostelInfoRoomNo() {
        return hostelInfoRoomNo;
    }

    public void setHostelInfoRoomNo(String hostelInfoRoomNo) {
        this.hostelInfoRoomNo = hostelInfoRoomNo;
    }

    public Integer getRoomInfoId() {
        return roomInfoId;
    }

    public void setRoomInfoId(Integer roomInfoId) {
        this.roomInfoId = roomInfoId;
    }

    public String getRoomInfoName() {
        return roomInfoName;
    }

    public void setRoomInfoName(String roomInfoName) {
        this.roomInfoName = roomInfoName;
    }

    public Integer getBedInfoId() {
        return bedInfoId;
    }

    public void setBedInfoId(Integer bedInfoId) {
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

    public Integer getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(Integer supplierId) {
        this.supplierId = supplierId;
    }

    /**
     * Returns null when unset, so comparing it with another date needs a null check before
     * unboxing.
     */
    public Long getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(Long submitDate) {
        this.submitDate = submitDate;
    }

    public Long getPassDate() {
        return passDate;
    }

    public void setPassDate(Long passDate) {
        this.passDate = passDate;
    }

    public Long getBackDate() {
        return backDate;
    }

    public void setBackDate(Long backDate) {
        this.backDate = backDate;
    }

    public Long getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(Long completeDate) {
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

    /**
     * Returns the Byte as stored, which is null when never set.
     */
    public Byte getFlowStatus() {
        return flowStatus;
    }

    public void setFlowStatus(Byte flowStatus) {
        this.flowStatus = flowStatus;
    }

    /**
     * Reads false until setAuthorization(true) is called.
     */
    public boolean isAuthorization()
    {
        return authorization;
    }

    public void setAuthorization(boolean authorization)
    {
        this.authorization = authorization;
    }
}

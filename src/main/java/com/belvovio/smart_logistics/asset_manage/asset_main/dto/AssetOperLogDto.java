/*
 * Holds one asset operation record as plain fields with a getter and setter for each, and no
 * checks or conversion. The record carries the asset's identity (code, name, serial number, spec
 * and picture URL) and a receiving user with their company, department and address. It also
 * carries a second set of from-prefixed party fields, an operation type, two status values and a
 * repair expiry value. The operation type and the two statuses are primitive ints, so they read 0
 * when never set, while the expiry is a boxed Long that reads null when never set.
 */
package com.belvovio.smart_logistics.asset_manage.asset_main.dto;

/**
 * 资产明细dto
 */
public class AssetOperLogDto {

    //资产编码
    private String assetCode;

    //资产名称
    private String assetName;

    //领用人名称
    private String userName;
    //所属公司code
    private String ownerCompCode;

    //所属公司名称
    private String ownerCompName;

    //领用公司code
    private String userCompCode;

    //领用公司名称
    private String userCompName;

    //领用部门code
    private String userDeptCode;

    //领用部门名称
    private String userDeptName;

    //领用地址
    private String userAddress;

    //操作类型
    private int operType;

    //之前资产状态
    private int beforeAssetStatus;

    /**
     * The from-prefixed fields below hold the same kinds of values as the user and owner fields
     * above, as a second, independent set; nothing in this class copies, compares or links one set
     * to the other.
     */
    private String fromUserName;

    private String fromOwnerCompCode;

    private String fromOwnerCompName;

    private String fromCompCode;

    private String fromCompName;

    private String fromDeptCode;

    private String fromDeptName;

    private String fromAddress;

    //之后资产状态
    private int afterAssetStatus;

    /**
     * Stored exactly as given; nothing here joins it to a base directory or checks that it is a
     * valid URL.
     */
    private String assetPicUrl;

    /**
     * Serial number and specification are free strings; callers decide how empty or null values
     * are displayed.
     */
    private String assetSn;

    private String assetSpec;

    //维修过期时间
    private Long repExpireDate;

    /**
     * Primitive int, so a DTO filled from a source that omits the operation type reports 0 rather
     * than failing or returning null.
     */
    public int getOperType() {
        return operType;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOwnerCompCode() {
        return ownerCompCode;
    }

    public void setOwnerCompCode(String ownerCompCode) {
        this.ownerCompCode = ownerCompCode;
    }

    public String getOwnerCompName() {
        return ownerCompName;
    }

    public void setOwnerCompName(String ownerCompName) {
        this.ownerCompName = ownerCompName;
    }

    public String getUserCompCode() {
        return userCompCode;
    }

    public void setUserCompCode(String userCompCode) {
        this.userCompCode = userCompCode;
    }

    public String getUserCompName() {
        return userCompName;
    }

    public void setUserCompName(String userCompName) {
        this.userCompName = userCompName;
    }

    public String getUserDeptCode() {
        return userDeptCode;
    }

    public void setUserDeptCode(String userDeptCode) {
        this.userDeptCode = userDeptCode;
    }

    public String getUserDeptName() {
        return userDeptName;
    }

    public void setUserDeptName(String userDeptName) {
        this.userDeptName = userDeptName;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    /**
     * The status is a bare int, not an AssetStatusEnum value, so any number can be stored here; a
     * value like 7 is kept as is, and mapping it to a label is left to the caller.
     */
    public int getBeforeAssetStatus() {
        return beforeAssetStatus;
    }

    public void setBeforeAssetStatus(int beforeAssetStatus) {
        this.beforeAssetStatus = beforeAssetStatus;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromOwnerCompCode() {
        return fromOwnerCompCode;
    }

    public void setFromOwnerCompCode(String fromOwnerCompCode) {
        this.fromOwnerCompCode = fromOwnerCompCode;
    }

    public String getFromOwnerCompName() {
        return fromOwnerCompName;
    }

    public void setFromOwnerCompName(String fromOwnerCompName) {
        this.fromOwnerCompName = fromOwnerCompName;
    }

    public String getFromCompCode() {
        return fromCompCode;
    }

    public void setFromCompCode(String fromCompCode) {
        this.fromCompCode = fromCompCode;
    }

    public String getFromCompName() {
        return fromCompName;
    }

    public void setFromCompName(String fromCompName) {
        this.fromCompName = fromCompName;
    }

    public String getFromDeptCode() {
        return fromDeptCode;
    }

    public void setFromDeptCode(String fromDeptCode) {
        this.fromDeptCode = fromDeptCode;
    }

    public String getFromDeptName() {
        return fromDeptName;
    }

    public void setFromDeptName(String fromDeptName) {
        this.fromDeptName = fromDeptName;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    /**
     * Like the before status, this defaults to 0 when never set, so an unset status cannot be told
     * apart from a status deliberately set to 0.
     */
    public int getAfterAssetStatus() {
        return afterAssetStatus;
    }

    public void setAfterAssetStatus(int afterAssetStatus) {
        this.afterAssetStatus = afterAssetStatus;
    }

    public String getAssetPicUrl() {
        return assetPicUrl;
    }

    public void setAssetPicUrl(String assetPicUrl) {
        this.assetPicUrl = assetPicUrl;
    }

    public String getAssetSn() {
        return assetSn;
    }

    public void setAssetSn(String assetSn) {
        this.assetSn = assetSn;
    }

    public String getAssetSpec() {
        return assetSpec;
    }

    public void setAssetSpec(String assetSpec) {
        this.assetSpec = assetSpec;
    }

    /**
     * Boxed Long, so null means the repair expiry was never supplied, which stays distinct from an
     * explicit 0.
     */
    public Long getRepExpireDate() {
        return repExpireDate;
    }

    public void setRepExpireDate(Long repExpireDate) {
        this.repExpireDate = repExpireDate;
    }
}

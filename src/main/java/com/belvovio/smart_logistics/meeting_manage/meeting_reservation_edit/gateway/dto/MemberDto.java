/*
 * Plain mutable carrier for one employee record: identity, mobile number, organisation and company
 * names, and a link to a face image. Every field has a getter, and all but userCode also have a
 * setter.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.dto;

/**
 * An employee as the member lists return it.
 */
public class MemberDto {
    private String userId;
    private String userName;
    /**
     * Has no setter, so none of this class's own methods ever change it.
     */
    private String userCode;
    private String mobile;
    private String orgName;
    private String companyName;
    /**
     * The photo link as the reply gives it; this class does not check or build it.
     */
    private String faceImageUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getFaceImageUrl() {
        return faceImageUrl;
    }

    public void setFaceImageUrl(String faceImageUrl) {
        this.faceImageUrl = faceImageUrl;
    }
}

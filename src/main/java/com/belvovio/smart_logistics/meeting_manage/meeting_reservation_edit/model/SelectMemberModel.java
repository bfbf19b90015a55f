/*
 * Row model for a member picker list, holding a person's id, name, phone, organisation, company
 * and photo link. Because it implements MultiItemEntity, a multi-type list adapter can call
 * getItemType to choose the row layout, so one list can mix person rows with the trailing add row.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A chosen person in a member list. itemType 0 is a person row, 1 the add button at the end.
 */
public class SelectMemberModel implements MultiItemEntity {
    private String userId;
    private String userName;
    private String userPhone;
    private String userOrgName;
    private String userCompanyName;
    private String faceImageUrl;
    /**
     * Defaults to 0, a person row, until setItemType changes it. The add row must be given 1
     * explicitly.
     */
    private int itemType;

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

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserOrgName() {
        return userOrgName;
    }

    public void setUserOrgName(String userOrgName) {
        this.userOrgName = userOrgName;
    }

    public String getUserCompanyName() {
        return userCompanyName;
    }

    public void setUserCompanyName(String userCompanyName) {
        this.userCompanyName = userCompanyName;
    }

    public String getFaceImageUrl() {
        return faceImageUrl;
    }

    public void setFaceImageUrl(String faceImageUrl) {
        this.faceImageUrl = faceImageUrl;
    }

    /**
     * The adapter library reads this to pick the view type for this item.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}

/*
 * Plain bean for a house-parent record, filled through setters and read by list adapters, which
 * show the name and mobile number. Implementing IPickerViewData lets the same object sit in a
 * picker, where the name is the displayed text. The public checked flag is the only field without
 * a getter and setter pair and starts false on each new instance.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto;

import com.contrarywind.interfaces.IPickerViewData;

public class HouseParentMaintainDto implements IPickerViewData {
    private String hostelUserId;
    private String hostelUserName;
    private String hostelUserTelephone;
    /**
     * Kept apart from hostelUserTelephone; the adapter in this package displays the mobile, not
     * the telephone.
     */
    private String hostelUserMobile;
    private String hostelUserImgUrl;
    private String hostelUserStatus;
    /**
     * A primitive int, so a record with no value reads as 0 rather than null.
     */
    private int hostelUserSex;
    private String supplierId;
    private String directory;

    public String getHostelUserTelephone() {
        return hostelUserTelephone;
    }

    public void setHostelUserTelephone(String hostelUserTelephone) {
        this.hostelUserTelephone = hostelUserTelephone;
    }

    public String getHostelUserId() {
        return hostelUserId;
    }

    public void setHostelUserId(String hostelUserId) {
        this.hostelUserId = hostelUserId;
    }

    public String getHostelUserName() {
        return hostelUserName;
    }

    public void setHostelUserName(String hostelUserName) {
        this.hostelUserName = hostelUserName;
    }

    public String getHostelUserMobile() {
        return hostelUserMobile;
    }

    public void setHostelUserMobile(String hostelUserMobile) {
        this.hostelUserMobile = hostelUserMobile;
    }

    public String getHostelUserImgUrl() {
        return hostelUserImgUrl;
    }

    public void setHostelUserImgUrl(String hostelUserImgUrl) {
        this.hostelUserImgUrl = hostelUserImgUrl;
    }

    public String getHostelUserStatus() {
        return hostelUserStatus;
    }

    public void setHostelUserStatus(String hostelUserStatus) {
        this.hostelUserStatus = hostelUserStatus;
    }

    public int getHostelUserSex() {
        return hostelUserSex;
    }

    public void setHostelUserSex(int hostelUserSex) {
        this.hostelUserSex = hostelUserSex;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    @Override
    public String getPickerViewText() {
        // The picker shows the name alone, so two people with the same name appear as identical
        // entries.
        return hostelUserName;
    }

    public boolean checked=false;//是否已添加
}

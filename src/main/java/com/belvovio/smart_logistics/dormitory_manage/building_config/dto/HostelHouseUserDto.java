/*
 * Plain bean for a user linked to a building, with a getter and setter per field and no logic. The
 * add and edit gateways read only hostelUserId, hostelUserName and hostelUserMobile from each
 * entry.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.dto;

public class HostelHouseUserDto {
    /**
     * Its own record id, separate from hostelHouseId, which names the building the user is linked
     * to.
     */
    private int hostelHouseUserId;
    private int hostelHouseId;
    private String hostelHouseName;
    /**
     * Kept as a String, unlike the int ids, and sent as form text unchanged.
     */
    private String hostelUserId;
    private String hostelUserName;
    /**
     * Held in full here; masking for display is done elsewhere, such as with CommonUtil.hidePhone
     * in the selection list.
     */
    private String hostelUserMobile;
    private int supplierId;
    private String hostelUserImgUrl;
    /**
     * Stored as an int code, not as text.
     */
    private int hostelUserSex;

    public int getHostelHouseUserId() {
        return hostelHouseUserId;
    }

    public void setHostelHouseUserId(int hostelHouseUserId) {
        this.hostelHouseUserId = hostelHouseUserId;
    }

    public int getHostelHouseId() {
        return hostelHouseId;
    }

    public void setHostelHouseId(int hostelHouseId) {
        this.hostelHouseId = hostelHouseId;
    }

    public String getHostelHouseName() {
        return hostelHouseName;
    }

    public void setHostelHouseName(String hostelHouseName) {
        this.hostelHouseName = hostelHouseName;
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

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public String getHostelUserImgUrl() {
        return hostelUserImgUrl;
    }

    public void setHostelUserImgUrl(String hostelUserImgUrl) {
        this.hostelUserImgUrl = hostelUserImgUrl;
    }

    public int getHostelUserSex() {
        return hostelUserSex;
    }

    public void setHostelUserSex(int hostelUserSex) {
        this.hostelUserSex = hostelUserSex;
    }
}

/*
 * Plain data holder for one driver record: identity, contact, status, supplier and audit fields,
 * all public and mutable. toString yields only driverName, so wherever the object is rendered as
 * text, only the name appears.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.dto;

public class CarDriverDto {

    public Integer id;
    public String userId;
    public String driverName;
    public Integer driverStatus;
    public String idCard;
    public Integer driverType;
    public String mobile;
    public String education;
    public Integer sex;
    public Integer supplierId;
    public Long createTime;
    public Long updateTime;
    public Integer createUserId;
    public Integer updateUserId;
    public String createUserName;
    public String updateUserName;

    @Override
    public String toString() {
        return driverName;
    }

}

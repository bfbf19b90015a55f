/*
 * Plain data holder of public, mutable fields with no behaviour of its own. CarCommuteDateDto
 * keeps a list of these in arrangeResList, one for each car arranged on a schedule entry.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto;

/**
 * Package:com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto
 */
public class CarCommuteDateArrangeResDto {
    public Integer commuteDateArrangeId;
    public Integer carInfoId;
    public String carNo;
    public Integer driverId;
    public String driverName;
    public String mobile;
    public Integer carTypeId;
    public String carTypeName;
    public String brand;
    public String model;
    public Integer seatNumber;
    public Integer price;
    public String color;
    public String carCommuteNum;
}

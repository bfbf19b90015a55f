/*
 * Public-field holder for a vehicle's current position and speed, plus the next station with its
 * distance and reach time.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto;

/**
 * 获取当前所在位置信息
 */
public class CarLocatorDto {

    public Double latitude;

    public Double longitude;

    public Double speed;

    public Integer distance;
    public Long reachTime;

    public Integer nextStationId;

    public String nextStationName;
}

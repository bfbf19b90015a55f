/*
 * Pairs a numeric station id with its display name.
 */
package com.belvovio.smart_logistics.dormitory_approval2.entity;

public class StationDto {

    public int stationId;
    public String stationName;
}

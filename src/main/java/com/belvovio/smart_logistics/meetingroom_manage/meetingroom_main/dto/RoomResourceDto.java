/*
 * One resource attached to a room, linked back by roomId, as a public-field record with no logic.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto;

public class RoomResourceDto {
    public String directory;
    public Integer resourceId;
    public String resourceName;
    public String resourceUrl;
    public Integer roomId;
    public Integer roomResourceId;
    public Integer supplierId;
}

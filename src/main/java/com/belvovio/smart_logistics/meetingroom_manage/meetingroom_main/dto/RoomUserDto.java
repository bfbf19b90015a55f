/*
 * One user linked to a room, keyed by roomId and roomUserId, as a plain public-field record.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto;

public class RoomUserDto {
    public Integer roomId;
    public Integer roomUserId;
    /**
     * 供应商ID
     */
    public Integer supplierId;
    /**
     * 用户ID
     */
    public String userId;
    /**
     * 用户电话
     */
    public String userPhone;
    /**
     * 人员名字
     */
    public String userName;
}

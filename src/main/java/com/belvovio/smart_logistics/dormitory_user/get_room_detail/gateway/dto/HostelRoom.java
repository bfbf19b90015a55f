/*
 * Plain data holder for one room's details, filled by the gateway and handed to the output port's
 * succeed callback.
 */
package com.belvovio.smart_logistics.dormitory_user.get_room_detail.gateway.dto;

public class HostelRoom {
    public Boolean roomInfoApply;
    public Byte roomInfoType;
    public Integer supplierId;
    public Boolean roomInfoLock;
    public String roomInfoDesc;
    public Integer roomInfoId;
    public Byte roomInfoDirection;
    public Integer hostelInfoId;
    public Integer roomInfoArea;
    // 房间名称
    public String roomInfoName;
}

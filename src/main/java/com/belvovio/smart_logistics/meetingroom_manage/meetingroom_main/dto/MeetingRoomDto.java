/*
 * Plain data record for one meeting room, with public fields and no logic. Its image, resource and
 * user lists hold the records defined alongside it.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto;

import java.util.List;

public class MeetingRoomDto {
    public Integer areaId;
    public String areaName;
    public String auditTimeId;
    public String auditTimeName;
    public Integer capacityNum;
    public Integer closeTime;
    public Integer freeCloseTime;
    public Integer freeOpenTime;
    public Integer fromCompId;
    public String fromCompName;
    public Boolean meetingFlag;
    public Integer openTime;
    public Integer orgId;
    public String orgName;
    public Object recordDetailVo;
    public Integer roomId;
    /**
     * The list adapter reads only the first entry of this list, for the row icon.
     */
    public List<RoomImgDto> roomImgList;
    public Boolean roomLock;
    public String roomName;
    public Boolean roomOccupy;
    public List<RoomResourceDto> roomResourceList;
    public Boolean roomStatus;
    public List<RoomUserDto> roomUserList;
    public Boolean roomVerify;
    public Integer supplierId;
    public Integer typeId;
    public String typeName;
}

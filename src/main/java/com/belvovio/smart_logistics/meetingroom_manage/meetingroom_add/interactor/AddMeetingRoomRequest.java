/*
 * Plain data holder for the add or edit form, which HttpAddMeetingRoomGateway flattens into POST
 * fields; an optional field left null is not sent.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_add.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.RoomImgDto;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.RoomResourceDto;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.RoomUserDto;

import java.util.List;

/**
 *
 *  可选字段为 null 的表示不传
 */
public class AddMeetingRoomRequest {
    // 编辑的时候需要这个参数，新增的时候不需要
    public Integer roomId;

    public String roomName; // 名称
    public Integer typeId; // 类型id
    public String typeName; // 类型名称

    /**
     * Sent only when non-null, together with fromCompName; orgId and areaId work the same way with
     * their names.
     */
    public Integer fromCompId; // 企业id
    public String fromCompName; // 企业名称

    public Integer orgId; // 部门id
    public String orgName; // 部门名称

    public Integer capacityNum; // 会议室容量
    public Integer areaId; // 所属区域id
    public String areaName; // 所属区域名称

    /**
     * A null or empty list sends no entries; each element becomes a set of indexed keys.
     */
    public List<RoomImgDto> roomImgList;
    public List<RoomResourceDto> roomResourceList;
    public List<RoomUserDto> roomUserList;
}

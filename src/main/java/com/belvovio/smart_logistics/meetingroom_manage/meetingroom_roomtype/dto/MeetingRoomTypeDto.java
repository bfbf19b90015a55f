/*
 * Holds one meeting room type parsed from the room type list reply; toString returns typeName so
 * widgets that render items through toString show the name.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_roomtype.dto;

public class MeetingRoomTypeDto {
    public Integer roomTypeId;
    public String typeName;
    public String typeRemark;
    public Integer supplierId;

    @Override
    public String toString() {
        return typeName;
    }
}

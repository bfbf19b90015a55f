/*
 * Full meeting details nested inside each MeetingSignRecordDto and filled by the same response
 * parsing. Nested collections such as flowList, userList and serviceItemVoList, and the room
 * object, are typed only as Object, so their contents stay untyped, and code reading them must
 * cast or inspect each element.
 */
package com.belvovio.smart_logistics.qrcode_scan.dto;

import java.util.List;

public class MeetingVo {

    public String meetingRemark;
    /**
     * The element type is Object, so each entry stays as whatever untyped value the parser
     * produces.
     */
    public List<Object> flowList;
    public int roomId;
    public int supplierId;
    public List<Object> recordDetailList;
    public long startDate;
    public long endDate;
    public int startTime;
    public int endTime;
    public String reserveUserId;
    public String reserveUserName;
    public String contactUserPhone;
    public int meetingCycle;
    public int meetingCycleType;
    public String contactUserName;
    public boolean qrCodeFlag;
    public int signTimeLength;
    public String meetingName;
    public Object hqMeetingRoomVo;
    public List<Object> userList;
    public String hostUserId;
    public String meetingFileUrl;
    public String noticeType;
    public String attendUserId;
    public String useOrgName;
    public String verifyUserId;
    public List<Object> serviceItemVoList;
    public String meetingFileName;
    public String roomName;
    public int meetingId;
    public boolean signEnable;
    /**
     * Typed as String here, while MeetingSignRecordDto holds a field of the same name as int.
     */
    public String roomRecordDetailId;
    public boolean meetingPublic;
    public int meetingStatus;
    public int useOrgId;
    public String meetingSummaryName;
    public String meetingSummaryUrl;
    public int attendNum;
    public int attendTrueNum;
    public String areaName;
    public String notInMeetingStatus;

}

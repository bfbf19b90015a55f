/*
 * Carries the values that the reservation use case passes to its gateway, for both adding and
 * updating a meeting booking. They are plain public fields that the caller fills in before the
 * call.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.interactor;

import com.belvovio.select_common_dialog.model.SelectCommonModel;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.model.SelectMemberModel;

import java.util.LinkedHashMap;
import java.util.List;

//预约会议
public class RequestReservationMeetingRoomRequest {
    public String meetingCycleType;
    public String meetingFileName;
    public String meetingFileUrl;
    public String meetingRemark;
    public String meetingCycle;
    public String endDate;
    public String startDate;
    public int meetingId;
    public int endTime;
    public int startTime;
    public int useOrgId;
    public String hostUserId;
    public int roomId;
    public String meetingName;
    public String reserveUserName;
    public String roomName;
    public String contactUserPhone;
    public String useOrgName;
    public String contactUserName;
    public String reserveUserId;
    public String noticeType;
    /**
     * Selected members keyed by string; a LinkedHashMap keeps them in the order they were put in.
     */
    public LinkedHashMap<String, SelectMemberModel> memberDtoList;
    public List<SelectCommonModel> serviceItemVoList;
    public boolean qrCodeFlag;
    public boolean meetingPublic;
    public boolean signEnable;
    public int signTimeLength;
}

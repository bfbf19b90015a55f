/*
 * Read-only shape of one booking as the server sends it: the detail reply is parsed into the
 * private fields, and only getters are exposed. Nested types hold the participants, the approval
 * flow steps and the booked time slots. The room reuses the room type nested in MyApproveDto.
 * MyMeetingDetailsDto extends this class for the attendee view, so any field added here appears in
 * both replies.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.dto;

import com.belvovio.smart_logistics.meeting_manage.get_meeting_service.dto.MeetingServiceDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.gateway.dto.MyApproveDto;

import java.util.List;

/**
 * One meeting booking in full: room, theme, dates (millisecond stamps) and times (minutes from
 * midnight), repeat mode, contacts, participants, services, attachment, sign-in settings, the
 * approval flow and the booked time slots.
 */
public class MeetingReservationDetailsDto {
    private int meetingId;
    private int roomId;
    private String roomName;
    /**
     * The booked room as a full room object, given alongside the flat roomId and roomName.
     */
    private MyApproveDto.ListBean.HqMeetingRoomVoBean hqMeetingRoomVo;
    private String meetingName;
    private int meetingCycle;
    private int meetingCycleType;
    /**
     * startDate and endDate bound the booking's date range as millisecond stamps.
     */
    private long startDate;
    private long endDate;
    /**
     * Times count minutes from midnight; for example, startTime 570 with endTime 630 is 09:30 to
     * 10:30.
     */
    private int startTime;
    private int endTime;
    private String reserveUserName;
    private String contactUserName;
    private String contactUserPhone;
    private int useOrgId;
    private String useOrgName;
    /**
     * The host is a single id, while the participants come as userList entries.
     */
    private String hostUserId;
    /**
     * Each participant carries its own confirmation and sign-in state.
     */
    private List<UserListBean> userList;
    private boolean meetingPublic;
    /**
     * The attachment's server path and name, the same pair that HttpDwonLoadFileGateway takes as
     * downLoadUrl and fileName.
     */
    private String meetingFileUrl;
    private String meetingFileName;
    private String meetingRemark;
    /**
     * The ordered services reuse the service DTO of the meeting service lookup.
     */
    private List<MeetingServiceDto> serviceItemVoList;
    private int signTimeLength;
    private boolean signEnable;
    private boolean qrCodeFlag;
    private String noticeType;
    /**
     * The booking's own status; each FlowListBean step carries a status of its own.
     */
    private int meetingStatus;
    /**
     * The approval steps in the order the server sends them.
     */
    private List<FlowListBean> flowList;
    /**
     * The booked slots, each with its own start and end in minutes from midnight.
     */
    private List<RecordDetailListBean> recordDetailList;

    public int getMeetingId() {
        return meetingId;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    /**
     * Gives the room in the same type that booking lists use, so room rendering code can handle
     * both.
     */
    public MyApproveDto.ListBean.HqMeetingRoomVoBean getHqMeetingRoomVo() {
        return hqMeetingRoomVo;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public int getMeetingCycle() {
        return meetingCycle;
    }

    public int getMeetingCycleType() {
        return meetingCycleType;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getReserveUserName() {
        return reserveUserName;
    }

    public String getContactUserName() {
        return contactUserName;
    }

    public String getContactUserPhone() {
        return contactUserPhone;
    }

    public int getUseOrgId() {
        return useOrgId;
    }

    public String getUseOrgName() {
        return useOrgName;
    }

    public String getHostUserId() {
        return hostUserId;
    }

    /**
     * The participant entries behind this booking, as parsed from the reply.
     */
    public List<UserListBean> getUserList() {
        return userList;
    }

    public boolean isMeetingPublic() {
        return meetingPublic;
    }

    public String getMeetingFileUrl() {
        return meetingFileUrl;
    }

    public String getMeetingFileName() {
        return meetingFileName;
    }

    public String getMeetingRemark() {
        return meetingRemark;
    }

    public List<MeetingServiceDto> getServiceItemVoList() {
        return serviceItemVoList;
    }

    public int getSignTimeLength() {
        return signTimeLength;
    }

    public boolean isSignEnable() {
        return signEnable;
    }

    public boolean isQrCodeFlag() {
        return qrCodeFlag;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public int getMeetingStatus() {
        return meetingStatus;
    }

    /**
     * The approval steps in the order received, for a timeline of the booking.
     */
    public List<FlowListBean> getFlowList() {
        return flowList;
    }

    public List<RecordDetailListBean> getRecordDetailList() {
        return recordDetailList;
    }

    /**
     * A participant: checkIn once signed in, confirmFlag once attendance is confirmed.
     */
    public static class UserListBean {
        private String userId;
        private String userName;
        private boolean confirmFlag;
        private boolean checkIn;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isConfirmFlag() {
            return confirmFlag;
        }

        public boolean isCheckIn() {
            return checkIn;
        }
    }

    /**
     * One step of the approval flow; meetingStatus tells which step it is.
     */
    public static class FlowListBean {
        /**
         * Tells which step of the flow this entry records.
         */
        private int meetingStatus;
        private String flowTitle;
        /**
         * The step's heading and record text, kept separately so each can be shown on its own.
         */
        private String flowRecord;
        private long recordTime;

        public int getMeetingStatus() {
            return meetingStatus;
        }

        public String getFlowTitle() {
            return flowTitle;
        }

        public String getFlowRecord() {
            return flowRecord;
        }

        public long getRecordTime() {
            return recordTime;
        }
    }

    /**
     * One booked time slot, in minutes from midnight.
     */
    public static class RecordDetailListBean {
        /**
         * For example, startTime 840 with endTime 900 makes the slot 14:00 to 15:00.
         */
        private int startTime;
        private int endTime;

        public int getStartTime() {
            return startTime;
        }

        public int getEndTime() {
            return endTime;
        }
    }
}

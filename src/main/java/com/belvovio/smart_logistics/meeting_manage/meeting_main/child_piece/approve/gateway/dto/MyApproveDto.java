/*
 * Read-only page of meeting bookings: hasNextPage tells the caller whether another page exists,
 * and list holds the bookings on this page. Each ListBean carries summary fields plus the booked
 * room. The room's nested type is also reused by MeetingReservationDetailsDto, so a change to it
 * affects both.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.gateway.dto;

import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.dto.AvailableMeetingRoomDto;

import java.util.List;

/**
 * One page of meeting bookings: whether more pages follow, and the bookings.
 */
public class MyApproveDto {
    /**
     * Becomes false on the last page, which is the point where paging stops.
     */
    private boolean hasNextPage;
    private List<ListBean> list;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One booking: the meeting, its dates (millisecond stamps), its times (minutes from midnight),
     * its repeat mode and status, and the booked room.
     */
    public static class ListBean {
        private int meetingId;
        private String roomName;
        private String meetingName;
        /**
         * startDate and endDate are millisecond stamps bounding the booking's dates.
         */
        private long startDate;
        private long endDate;
        /**
         * Times count minutes from midnight; for example, startTime 480 with endTime 540 is 08:00
         * to 09:00.
         */
        private int startTime;
        private int endTime;
        private int meetingCycle;
        /**
         * The same status field that MeetingReservationDetailsDto carries for the full booking.
         */
        private int meetingStatus;
        /**
         * Carries the full room object, so a list row can show room details without a second
         * lookup.
         */
        private HqMeetingRoomVoBean hqMeetingRoomVo;

        public int getMeetingId() {
            return meetingId;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getMeetingName() {
            return meetingName;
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

        public int getMeetingCycle() {
            return meetingCycle;
        }

        public int getMeetingStatus() {
            return meetingStatus;
        }

        public HqMeetingRoomVoBean getHqMeetingRoomVo() {
            return hqMeetingRoomVo;
        }

        /**
         * The booked room, with the same fields (and image, user and resource lists) as a room of
         * the available-room list.
         */
        public static class HqMeetingRoomVoBean extends AvailableMeetingRoomDto {
        }
    }
}

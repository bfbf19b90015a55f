/*
 * Holds one response page of meeting bookings: hasNextPage says whether more pages follow, and
 * list carries the bookings. Each booking nests its room in hqMeetingRoomVo and that room's images
 * in roomImgList. Apart from showDate, fields have getters only and no initial values, so strings
 * and lists read null and numbers read 0 until the object is filled.
 */
package com.belvovio.cardadapter.dto;

import java.util.List;

/**
 * One page of the user's meetings. Dates are epoch milliseconds; start and end times are minutes
 * from midnight.
 */
public class MyMeetingDto {

    private boolean hasNextPage;
    /**
     * This has no initializer, so it is null until filled; check it before iterating.
     */
    private List<ListBean> list;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /** The day the home cards file this meeting under, epoch milliseconds. */
        public long showDate;
        private String roomRecordDetailId;
        private String meetingName;
        private String roomName;
        private long startDate;
        private long endDate;
        /**
         * The value counts minutes from midnight, so 570 means 9:30 and 1080 means 18:00: divide
         * by 60 for the hour and take the remainder for the minutes.
         */
        private int startTime;
        private int endTime;
        /** 1 awaiting approval, 2 not started, 3 in progress, 4 ended, 5 cancelled. */
        private int meetingStatus;
        /** 0 or 1 once only, 2 weekly, 3 monthly. */
        private int meetingCycle;
        private String contactUserName;
        private String contactUserPhone;
        private String useOrgName;
        /**
         * Holds the booked room's capacity and its image list; null when the booking carries no
         * room.
         */
        private HqMeetingRoomVoBean hqMeetingRoomVo;

        public String getRoomRecordDetailId() {
            return roomRecordDetailId;
        }

        public String getMeetingName() {
            return meetingName;
        }

        public String getRoomName() {
            return roomName;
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

        public int getMeetingStatus() {
            return meetingStatus;
        }

        public int getMeetingCycle() {
            return meetingCycle;
        }

        public String getContactUserName() {
            return contactUserName;
        }

        public String getContactUserPhone() {
            return contactUserPhone;
        }

        public String getUseOrgName() {
            return useOrgName;
        }

        public HqMeetingRoomVoBean getHqMeetingRoomVo() {
            return hqMeetingRoomVo;
        }

        public static class HqMeetingRoomVoBean {

            private int capacityNum;
            /**
             * Null until filled, like the other lists in this class.
             */
            private List<RoomImgListBean> roomImgList;

            public int getCapacityNum() {
                return capacityNum;
            }

            public List<RoomImgListBean> getRoomImgList() {
                return roomImgList;
            }

            public static class RoomImgListBean {

                private String imgUrl;
                private String directory;

                public String getImgUrl() {
                    return imgUrl;
                }

                public String getDirectory() {
                    return directory;
                }
            }
        }
    }
}

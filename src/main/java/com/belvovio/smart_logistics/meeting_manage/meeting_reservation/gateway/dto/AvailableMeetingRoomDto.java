/*
 * Holds one room record as a plain mutable bean. It has scalar fields for ids, names, counts,
 * boolean states and int times, one nested RecordDetailVoBean, and three lists of nested bean
 * types for images, users and resources. Nothing is computed: each accessor reads or writes a
 * single field directly, so values come out exactly as a caller or a bean-populating tool put them
 * in. The nested record bean holds a list of RecordDetailVoListBean, which repeats most of its
 * parent's fields with concrete types instead of Object. No class declares a constructor, so each
 * has the implicit public no-argument one and starts with 0, false and null in its fields.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.dto;

import java.util.List;

/**
 * Has no validation and no derived state. equals and hashCode come from Object, so two instances
 * with identical field values still compare unequal and may hash apart, which matters if instances
 * are put in sets or used as map keys.
 */
public class AvailableMeetingRoomDto {

    /**
     * Primitive int, so an id that was never set reads as 0, and a caller cannot tell that apart
     * from a real id of 0.
     */
    private int roomId;
    private int supplierId;
    /**
     * Reference fields such as this one stay null until set, so string handling on the result must
     * allow for null.
     */
    private String roomName;
    /**
     * There is no range check, so the setter stores 0 or a negative count exactly as given.
     */
    private int capacityNum;
    private int areaId;
    private String areaName;
    private int typeId;
    private String typeName;
    private int orgId;
    private String orgName;
    /**
     * This flag and the three after it use is-prefixed getters, as JavaBean rules give for
     * primitive boolean, so the property names stay roomStatus, roomLock, roomOccupy and
     * roomVerify.
     */
    private boolean roomStatus;
    private boolean roomLock;
    private boolean roomOccupy;
    private boolean roomVerify;
    /**
     * Times here are plain ints with no unit or range rule in this class, and nothing checks that
     * openTime is below closeTime or that the free window lies inside the open one.
     */
    private int openTime;
    private int closeTime;
    private int freeOpenTime;
    private int freeCloseTime;
    /**
     * Kept as a String, unlike the int ids around it, so any text passes through unparsed.
     */
    private String auditTimeId;
    private String auditTimeName;
    private int fromCompId;
    private String fromCompName;
    /**
     * A single nested record that is null until set, so code reading through it must check for
     * null first.
     */
    private RecordDetailVoBean recordDetailVo;
    /**
     * Separate from RecordDetailVoBean.meetingFlag. This code never copies one to the other, so
     * each holds only what was set on it.
     */
    private boolean meetingFlag;
    /**
     * The three lists are null until set, not empty, so code that walks them has to handle null as
     * well as an empty list.
     */
    private List<RoomImgListBean> roomImgList;
    private List<RoomUserListBean> roomUserList;
    private List<RoomResourceListBean> roomResourceList;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getCapacityNum() {
        return capacityNum;
    }

    public void setCapacityNum(int capacityNum) {
        this.capacityNum = capacityNum;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public boolean isRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(boolean roomStatus) {
        this.roomStatus = roomStatus;
    }

    public boolean isRoomLock() {
        return roomLock;
    }

    public void setRoomLock(boolean roomLock) {
        this.roomLock = roomLock;
    }

    public boolean isRoomOccupy() {
        return roomOccupy;
    }

    public void setRoomOccupy(boolean roomOccupy) {
        this.roomOccupy = roomOccupy;
    }

    public boolean isRoomVerify() {
        return roomVerify;
    }

    public void setRoomVerify(boolean roomVerify) {
        this.roomVerify = roomVerify;
    }

    public int getOpenTime() {
        return openTime;
    }

    public void setOpenTime(int openTime) {
        this.openTime = openTime;
    }

    public int getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(int closeTime) {
        this.closeTime = closeTime;
    }

    public int getFreeOpenTime() {
        return freeOpenTime;
    }

    public void setFreeOpenTime(int freeOpenTime) {
        this.freeOpenTime = freeOpenTime;
    }

    public int getFreeCloseTime() {
        return freeCloseTime;
    }

    public void setFreeCloseTime(int freeCloseTime) {
        this.freeCloseTime = freeCloseTime;
    }

    public String getAuditTimeId() {
        return auditTimeId;
    }

    public void setAuditTimeId(String auditTimeId) {
        this.auditTimeId = auditTimeId;
    }

    public String getAuditTimeName() {
        return auditTimeName;
    }

    public void setAuditTimeName(String auditTimeName) {
        this.auditTimeName = auditTimeName;
    }

    public int getFromCompId() {
        return fromCompId;
    }

    public void setFromCompId(int fromCompId) {
        this.fromCompId = fromCompId;
    }

    public String getFromCompName() {
        return fromCompName;
    }

    public void setFromCompName(String fromCompName) {
        this.fromCompName = fromCompName;
    }

    /**
     * Returns the stored instance itself, so any setter called on the result changes this DTO's
     * nested state.
     */
    public RecordDetailVoBean getRecordDetailVo() {
        return recordDetailVo;
    }

    public void setRecordDetailVo(RecordDetailVoBean recordDetailVo) {
        this.recordDetailVo = recordDetailVo;
    }

    public boolean isMeetingFlag() {
        return meetingFlag;
    }

    public void setMeetingFlag(boolean meetingFlag) {
        this.meetingFlag = meetingFlag;
    }

    /**
     * Returns the same List object that was set, without a copy, so adding to or removing from the
     * result changes what this DTO holds.
     */
    public List<RoomImgListBean> getRoomImgList() {
        return roomImgList;
    }

    /**
     * Stores the caller's reference as given, so later changes the caller makes to that list show
     * up here, and passing null clears the field.
     */
    public void setRoomImgList(List<RoomImgListBean> roomImgList) {
        this.roomImgList = roomImgList;
    }

    public List<RoomUserListBean> getRoomUserList() {
        return roomUserList;
    }

    /**
     * Same sharing rule as the image list: the list object is kept by reference, not copied.
     */
    public void setRoomUserList(List<RoomUserListBean> roomUserList) {
        this.roomUserList = roomUserList;
    }

    public List<RoomResourceListBean> getRoomResourceList() {
        return roomResourceList;
    }

    /**
     * Same sharing rule again: a caller that keeps its own reference to this list can still modify
     * what the DTO holds.
     */
    public void setRoomResourceList(List<RoomResourceListBean> roomResourceList) {
        this.roomResourceList = roomResourceList;
    }

    /**
     * Static nested class, so an instance holds no link to an enclosing AvailableMeetingRoomDto
     * and can be built alone as new AvailableMeetingRoomDto.RecordDetailVoBean(). Most of its
     * fields are typed Object, while the same-named fields in RecordDetailVoListBean are int,
     * String or boolean. A value read here must be cast, and a wrong cast fails with
     * ClassCastException where it is read, not where it was set.
     */
    public static class RecordDetailVoBean {

        /**
         * Object-typed, so the setter takes any value and the runtime type depends entirely on
         * whoever wrote it.
         */
        private Object roomRecordDetailId;
        private int supplierId;
        private Object roomRecordId;
        /**
         * Unlike most neighbours, roomId is a primitive int here, so it reads 0 rather than null
         * when unset.
         */
        private int roomId;
        private Object meetingId;
        private Object meetingName;
        private Object meetingPublic;
        private Object contactUserName;
        private Object contactUserPhone;
        private Object reserveUserId;
        private Object reserveUserName;
        private Object recordType;
        private Object delFlag;
        private Object meetingStatus;
        private Object meetingSummaryUrl;
        private Object meetingSummaryName;
        /**
         * Declared long, unlike the Object startTime below, so it can hold values past
         * 2,147,483,647, the largest int.
         */
        private long startDate;
        private long endDate;
        /**
         * Object here but int in RecordDetailVoListBean, so copying between the two levels needs a
         * cast and a null check, because an Object field can be null and an int cannot.
         */
        private Object startTime;
        private Object endTime;
        /**
         * These five primitive flags default to false, so false also stands for a flag that was
         * never set.
         */
        private boolean meetingFlag;
        private boolean occupyFlag;
        private boolean lockFlag;
        private boolean meetingTimeFlag;
        private boolean occupyTimeFlag;
        /**
         * This is the only typed list in this class. Each element is a RecordDetailVoListBean that
         * carries its own copies of the record fields.
         */
        private List<RecordDetailVoListBean> recordDetailVoList;
        /**
         * Wildcard list, so elements read back only as Object, and nothing but null can be added
         * through this reference.
         */
        private List<?> meetingRecordList;

        /**
         * Returns whatever object was stored, with no conversion, so the caller decides how to
         * interpret its type.
         */
        public Object getRoomRecordDetailId() {
            return roomRecordDetailId;
        }

        public void setRoomRecordDetailId(Object roomRecordDetailId) {
            this.roomRecordDetailId = roomRecordDetailId;
        }

        public int getSupplierId() {
            return supplierId;
        }

        public void setSupplierId(int supplierId) {
            this.supplierId = supplierId;
        }

        public Object getRoomRecordId() {
            return roomRecordId;
        }

        public void setRoomRecordId(Object roomRecordId) {
            this.roomRecordId = roomRecordId;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public Object getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(Object meetingId) {
            this.meetingId = meetingId;
        }

        public Object getMeetingName() {
            return meetingName;
        }

        public void setMeetingName(Object meetingName) {
            this.meetingName = meetingName;
        }

        public Object getMeetingPublic() {
            return meetingPublic;
        }

        public void setMeetingPublic(Object meetingPublic) {
            this.meetingPublic = meetingPublic;
        }

        public Object getContactUserName() {
            return contactUserName;
        }

        public void setContactUserName(Object contactUserName) {
            this.contactUserName = contactUserName;
        }

        public Object getContactUserPhone() {
            return contactUserPhone;
        }

        public void setContactUserPhone(Object contactUserPhone) {
            this.contactUserPhone = contactUserPhone;
        }

        public Object getReserveUserId() {
            return reserveUserId;
        }

        public void setReserveUserId(Object reserveUserId) {
            this.reserveUserId = reserveUserId;
        }

        public Object getReserveUserName() {
            return reserveUserName;
        }

        public void setReserveUserName(Object reserveUserName) {
            this.reserveUserName = reserveUserName;
        }

        public Object getRecordType() {
            return recordType;
        }

        public void setRecordType(Object recordType) {
            this.recordType = recordType;
        }

        public Object getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(Object delFlag) {
            this.delFlag = delFlag;
        }

        public Object getMeetingStatus() {
            return meetingStatus;
        }

        public void setMeetingStatus(Object meetingStatus) {
            this.meetingStatus = meetingStatus;
        }

        public Object getMeetingSummaryUrl() {
            return meetingSummaryUrl;
        }

        public void setMeetingSummaryUrl(Object meetingSummaryUrl) {
            this.meetingSummaryUrl = meetingSummaryUrl;
        }

        public Object getMeetingSummaryName() {
            return meetingSummaryName;
        }

        public void setMeetingSummaryName(Object meetingSummaryName) {
            this.meetingSummaryName = meetingSummaryName;
        }

        /**
         * Returns the raw long unchanged. This class applies no time zone or unit.
         */
        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public Object getStartTime() {
            return startTime;
        }

        public void setStartTime(Object startTime) {
            this.startTime = startTime;
        }

        public Object getEndTime() {
            return endTime;
        }

        public void setEndTime(Object endTime) {
            this.endTime = endTime;
        }

        public boolean isMeetingFlag() {
            return meetingFlag;
        }

        public void setMeetingFlag(boolean meetingFlag) {
            this.meetingFlag = meetingFlag;
        }

        public boolean isOccupyFlag() {
            return occupyFlag;
        }

        public void setOccupyFlag(boolean occupyFlag) {
            this.occupyFlag = occupyFlag;
        }

        public boolean isLockFlag() {
            return lockFlag;
        }

        public void setLockFlag(boolean lockFlag) {
            this.lockFlag = lockFlag;
        }

        public boolean isMeetingTimeFlag() {
            return meetingTimeFlag;
        }

        public void setMeetingTimeFlag(boolean meetingTimeFlag) {
            this.meetingTimeFlag = meetingTimeFlag;
        }

        public boolean isOccupyTimeFlag() {
            return occupyTimeFlag;
        }

        public void setOccupyTimeFlag(boolean occupyTimeFlag) {
            this.occupyTimeFlag = occupyTimeFlag;
        }

        public List<RecordDetailVoListBean> getRecordDetailVoList() {
            return recordDetailVoList;
        }

        /**
         * Stores the reference as given, so elements the caller adds later to the same list appear
         * here too.
         */
        public void setRecordDetailVoList(List<RecordDetailVoListBean> recordDetailVoList) {
            this.recordDetailVoList = recordDetailVoList;
        }

        public List<?> getMeetingRecordList() {
            return meetingRecordList;
        }

        /**
         * Accepts a list of any element type, because List<?> matches every parameterised List.
         */
        public void setMeetingRecordList(List<?> meetingRecordList) {
            this.meetingRecordList = meetingRecordList;
        }

        /**
         * A typed counterpart of the record fields in RecordDetailVoBean. It is stored in that
         * bean's recordDetailVoList, and each element holds one record's values independently of
         * the others.
         */
        public static class RecordDetailVoListBean {
            // 会议记录具体情况集合

            private int roomRecordDetailId;
            private int supplierId;
            /**
             * A primitive int here, while the parent declares roomRecordId as Object. An unset
             * value here reads as 0, but the parent's field reads as null.
             */
            private int roomRecordId;
            private int roomId;
            private int meetingId;//会议id
            private String meetingName;
            /**
             * A boolean here but an Object in the parent, so the two levels cannot be assigned to
             * each other without a check and a cast.
             */
            private boolean meetingPublic;
            private String contactUserName;
            private String contactUserPhone;
            private String reserveUserId;//预定人id
            private String reserveUserName;//预定人姓名
            /**
             * No set of allowed values is enforced; any int is stored.
             */
            private int recordType;
            private boolean delFlag;
            private int meetingStatus; //会议状态
            private String meetingSummaryUrl; //会议总结文件路径
            private String meetingSummaryName; //会议总结文件名称
            /**
             * long, like the parent's startDate, so values above the int range fit.
             */
            private long startDate;
            private long endDate;
            /**
             * Plain int with no unit or range stated; nothing here checks that startTime is below
             * endTime.
             */
            private int startTime;
            private int endTime;
            private boolean meetingFlag;//会议使用标志
            private boolean occupyFlag;//占用状态标志
            private boolean lockFlag;//锁定状态标志
            private boolean meetingTimeFlag;//会议时间冲突标志
            private boolean occupyTimeFlag;//占用时间冲突标志
            /**
             * Same name as the parent's typed list but declared List<?>, so any nesting below this
             * level carries no element type, and reading it gives Object.
             */
            private List<?> recordDetailVoList;
            private List<?> meetingRecordList;

            public int getRoomRecordDetailId() {
                return roomRecordDetailId;
            }

            public void setRoomRecordDetailId(int roomRecordDetailId) {
                this.roomRecordDetailId = roomRecordDetailId;
            }

            public int getSupplierId() {
                return supplierId;
            }

            public void setSupplierId(int supplierId) {
                this.supplierId = supplierId;
            }

            public int getRoomRecordId() {
                return roomRecordId;
            }

            public void setRoomRecordId(int roomRecordId) {
                this.roomRecordId = roomRecordId;
            }

            public int getRoomId() {
                return roomId;
            }

            public void setRoomId(int roomId) {
                this.roomId = roomId;
            }

            public int getMeetingId() {
                return meetingId;
            }

            public void setMeetingId(int meetingId) {
                this.meetingId = meetingId;
            }

            public String getMeetingName() {
                return meetingName;
            }

            public void setMeetingName(String meetingName) {
                this.meetingName = meetingName;
            }

            public boolean isMeetingPublic() {
                return meetingPublic;
            }

            public void setMeetingPublic(boolean meetingPublic) {
                this.meetingPublic = meetingPublic;
            }

            public String getContactUserName() {
                return contactUserName;
            }

            public void setContactUserName(String contactUserName) {
                this.contactUserName = contactUserName;
            }

            public String getContactUserPhone() {
                return contactUserPhone;
            }

            public void setContactUserPhone(String contactUserPhone) {
                this.contactUserPhone = contactUserPhone;
            }

            public String getReserveUserId() {
                return reserveUserId;
            }

            public void setReserveUserId(String reserveUserId) {
                this.reserveUserId = reserveUserId;
            }

            public String getReserveUserName() {
                return reserveUserName;
            }

            public void setReserveUserName(String reserveUserName) {
                this.reserveUserName = reserveUserName;
            }

            public int getRecordType() {
                return recordType;
            }

            public void setRecordType(int recordType) {
                this.recordType = recordType;
            }

            /**
             * The delFlag here is boolean while the parent's is Object, so converting between them
             * needs an explicit check or cast.
             */
            public boolean isDelFlag() {
                return delFlag;
            }

            public void setDelFlag(boolean delFlag) {
                this.delFlag = delFlag;
            }

            public int getMeetingStatus() {
                return meetingStatus;
            }

            public void setMeetingStatus(int meetingStatus) {
                this.meetingStatus = meetingStatus;
            }

            public String getMeetingSummaryUrl() {
                return meetingSummaryUrl;
            }

            public void setMeetingSummaryUrl(String meetingSummaryUrl) {
                this.meetingSummaryUrl = meetingSummaryUrl;
            }

            public String getMeetingSummaryName() {
                return meetingSummaryName;
            }

            public void setMeetingSummaryName(String meetingSummaryName) {
                this.meetingSummaryName = meetingSummaryName;
            }

            public long getStartDate() {
                return startDate;
            }

            public void setStartDate(long startDate) {
                this.startDate = startDate;
            }

            public long getEndDate() {
                return endDate;
            }

            public void setEndDate(long endDate) {
                this.endDate = endDate;
            }

            public int getStartTime() {
                return startTime;
            }

            public void setStartTime(int startTime) {
                this.startTime = startTime;
            }

            public int getEndTime() {
                return endTime;
            }

            public void setEndTime(int endTime) {
                this.endTime = endTime;
            }

            public boolean isMeetingFlag() {
                return meetingFlag;
            }

            public void setMeetingFlag(boolean meetingFlag) {
                this.meetingFlag = meetingFlag;
            }

            public boolean isOccupyFlag() {
                return occupyFlag;
            }

            public void setOccupyFlag(boolean occupyFlag) {
                this.occupyFlag = occupyFlag;
            }

            public boolean isLockFlag() {
                return lockFlag;
            }

            public void setLockFlag(boolean lockFlag) {
                this.lockFlag = lockFlag;
            }

            public boolean isMeetingTimeFlag() {
                return meetingTimeFlag;
            }

            public void setMeetingTimeFlag(boolean meetingTimeFlag) {
                this.meetingTimeFlag = meetingTimeFlag;
            }

            public boolean isOccupyTimeFlag() {
                return occupyTimeFlag;
            }

            public void setOccupyTimeFlag(boolean occupyTimeFlag) {
                this.occupyTimeFlag = occupyTimeFlag;
            }

            /**
             * Returns the stored wildcard list itself, so callers can remove elements from it but
             * can add only null.
             */
            public List<?> getRecordDetailVoList() {
                return recordDetailVoList;
            }

            public void setRecordDetailVoList(List<?> recordDetailVoList) {
                this.recordDetailVoList = recordDetailVoList;
            }

            public List<?> getMeetingRecordList() {
                return meetingRecordList;
            }

            public void setMeetingRecordList(List<?> meetingRecordList) {
                this.meetingRecordList = meetingRecordList;
            }
        }
    }

    /**
     * One image entry of a room. It is static and has no reference to the outer DTO, so it can be
     * built and filled on its own.
     */
    public static class RoomImgListBean {

        private int roomImgId;
        /**
         * Nothing ties this value to the outer roomId; the two differ if they are set differently.
         */
        private int roomId;
        /**
         * imgUrl and directory are stored as separate strings, and this class never combines them.
         */
        private String imgUrl;
        private String directory;
        /**
         * int, so it reads 0 when unset, the same as the other supplierId fields in this file.
         */
        private int supplierId;

        public int getRoomImgId() {
            return roomImgId;
        }

        public void setRoomImgId(int roomImgId) {
            this.roomImgId = roomImgId;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getDirectory() {
            return directory;
        }

        public void setDirectory(String directory) {
            this.directory = directory;
        }

        public int getSupplierId() {
            return supplierId;
        }

        public void setSupplierId(int supplierId) {
            this.supplierId = supplierId;
        }
    }

    /**
     * One user entry linked to a room. Its ids mix int and String types, so compare them with the
     * matching type.
     */
    public static class RoomUserListBean {

        private int roomUserId;
        private int roomId;
        private int supplierId;
        /**
         * A String, unlike the int roomUserId above, so comparisons need equals rather than ==.
         */
        private String userId;
        private String userName;
        /**
         * Stored as a String with no format check, so any characters, including leading zeros, are
         * kept as given.
         */
        private String userPhone;

        public int getRoomUserId() {
            return roomUserId;
        }

        public void setRoomUserId(int roomUserId) {
            this.roomUserId = roomUserId;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public int getSupplierId() {
            return supplierId;
        }

        public void setSupplierId(int supplierId) {
            this.supplierId = supplierId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }
    }

    /**
     * One resource entry of a room. It holds two separate int ids plus name, url and directory
     * strings.
     */
    public static class RoomResourceListBean {

        /**
         * roomResourceId and resourceId are independent fields, and nothing here checks or links
         * them.
         */
        private int roomResourceId;
        private int resourceId;
        private int roomId;
        private int supplierId;
        private String resourceName;
        /**
         * resourceUrl and directory stay separate strings, as in RoomImgListBean, and no path is
         * built from them.
         */
        private String resourceUrl;
        private String directory;

        public int getRoomResourceId() {
            return roomResourceId;
        }

        public void setRoomResourceId(int roomResourceId) {
            this.roomResourceId = roomResourceId;
        }

        public int getResourceId() {
            return resourceId;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public int getSupplierId() {
            return supplierId;
        }

        public void setSupplierId(int supplierId) {
            this.supplierId = supplierId;
        }

        public String getResourceName() {
            return resourceName;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }

        public void setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
        }

        public String getDirectory() {
            return directory;
        }

        /**
         * Plain assignment, so null or an empty string is stored without change.
         */
        public void setDirectory(String directory) {
            this.directory = directory;
        }
    }
}

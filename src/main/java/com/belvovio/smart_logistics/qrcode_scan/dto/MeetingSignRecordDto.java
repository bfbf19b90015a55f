/*
 * One meeting sign-in record from the list that the meeting scan request returns.
 * ZysApiUtil.parseResponseToList in HttpQrcodeScanReqGateway fills its public fields, and the
 * nested MeetingVo carries the fuller meeting details.
 */
package com.belvovio.smart_logistics.qrcode_scan.dto;

public class MeetingSignRecordDto {
    public int roomRecordId;
    public int roomRecordDetailId;
    public long startDate;
    public long endDate;
    public String reserveUserId;
    public String reserveUserName;
    public String contactUserPhone;
    public String contactUserName;
    public String meetingName;
    public int roomId;
    public String roomName;
    public int meetingId;
    public MeetingVo meetingVo;
    public int meetingStatus;
    public int recordType;
    public int signTimeLength;
    public int startTime;
    public int endTime;
    public int supplierId;
    public boolean meetingPublic;
    public String meetingSummaryName;
    public String meetingSummaryUrl;
    /**
     * Starts false for every parsed record.
     */
    public boolean checked = false;
    public boolean delFlag;
}

/*
 * Plain holder of the values the gateway sends as sign-in form fields.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_choose.interactor;

public class SignMeetingRequest {
    //会议室id
    public int roomId;
    //会议id
    public int meetingId;
    //参会人员id
    public String userId;
    //预约明细id
    public int roomRecordDetailId;
    //签到图片地址
    public String userSignUrl;
}

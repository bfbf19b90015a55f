/*
 * Names one person travelling together on a route leg, tied to both the leg and the parent record
 * by id, with organisation and mobile number.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.dto;

public class ApplyRecordPartnerDto {

    public int applyRecordTogetherId;
    public int supplierId;
    public int applyRecordDetailId;
    public int applyRecordId;
    public String togetherUserOrgName;
    public int togetherUserOrgId;
    public String togetherUserId;
    public String togetherUserName;
    public String togetherUserMobile;
}

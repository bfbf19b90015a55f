/*
 * Result of one list call; success decides whether data or errorMessage is read.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.interactor;

import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDtos;

public class GetApplyRecordListResponse {

    public boolean success;
    public String errorMessage;
    public ApplyRecordDtos data;

}

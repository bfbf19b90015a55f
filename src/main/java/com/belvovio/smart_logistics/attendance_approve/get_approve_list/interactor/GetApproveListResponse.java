/*
 * Gateway result for the use case: a success flag, plus data on success or errorMessage otherwise.
 */
package com.belvovio.smart_logistics.attendance_approve.get_approve_list.interactor;

import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDtos;

public class GetApproveListResponse {

    public ApplyRecordDtos data;
    public boolean success;
    public String errorMessage;

}

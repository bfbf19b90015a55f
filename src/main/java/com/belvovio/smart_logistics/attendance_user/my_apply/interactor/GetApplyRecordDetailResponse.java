/*
 * Result of one detail lookup; success decides whether the use case reads data or errorMessage.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.interactor;

import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;

public class GetApplyRecordDetailResponse {

    public boolean success;
    public String errorMessage;
    public ApplyRecordDto data;

}

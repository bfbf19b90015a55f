/*
 * Gateway result: a success flag with either the count data or the error message.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.interactor;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.dto.ApplyCountDto;

public class GetApplyCountResponse {
    public boolean success;
    public String errorMessage;
    public ApplyCountDto data;
}

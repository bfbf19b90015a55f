/*
 * Result handed back by the length gateway; the use case reads data when success is true and
 * errorMessage otherwise.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacate_length.interactor;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacate_length.dto.VacateApplyLengthDto;

public class GetVacateApplyLengthResponse {
    public boolean success;

    public VacateApplyLengthDto data;

    public String errorMessage;
}

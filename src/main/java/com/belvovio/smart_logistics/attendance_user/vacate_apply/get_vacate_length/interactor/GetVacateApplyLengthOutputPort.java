/*
 * Callback contract for the length lookup: startRequesting comes first, then either succeed with
 * the length data or failed with a message.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacate_length.interactor;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacate_length.dto.VacateApplyLengthDto;

public interface GetVacateApplyLengthOutputPort {
    void startRequesting();

    void succeed(VacateApplyLengthDto json);

    void failed(String message);
}

/*
 * Fetches the apply length for a holiday rule, a date range and an apply type.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacate_length.gateway;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacate_length.interactor.GetVacateApplyLengthResponse;

public interface GetVacateApplyLengthGateway {
    GetVacateApplyLengthResponse getVacateApplyLength(int holidayRuleId, long startDate, long endDate, int applyType);
}

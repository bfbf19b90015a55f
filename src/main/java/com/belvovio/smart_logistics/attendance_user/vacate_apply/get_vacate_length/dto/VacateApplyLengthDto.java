/*
 * Apply-length payload parsed from the server: a time length, a date range and a holiday rule id.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacate_length.dto;

public class VacateApplyLengthDto{
    public int timeLength;
    public long startDate;
    public long endDate;
    public int holidayRuleId;
}

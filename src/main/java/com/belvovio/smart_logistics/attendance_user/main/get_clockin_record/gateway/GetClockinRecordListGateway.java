/*
 * Declares the boundary the clock-in use case calls to fetch one user's records between two date
 * strings.
 */
package com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.gateway;

import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.interactor.GetClockinRecordListResponse;

public interface GetClockinRecordListGateway {

    GetClockinRecordListResponse getClockinRecordList(String userId, String startDate, String endDate);
}

/*
 * Abstracts fetching attendance record counts for a start and end date, so the use case never
 * depends on the transport.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.get_recordcount.gateway;

import com.belvovio.smart_logistics.attendance_user.replenish_main.get_recordcount.interactor.GetRecordCountResponse;

public interface GetRecordCountGateway {

    GetRecordCountResponse getRecordCount(long startDate, long endDate);

}

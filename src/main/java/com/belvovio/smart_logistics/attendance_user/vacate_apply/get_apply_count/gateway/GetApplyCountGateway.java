/*
 * Fetches the apply count for an apply type between a start and end date.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.gateway;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.interactor.GetApplyCountResponse;

public interface GetApplyCountGateway {
    GetApplyCountResponse getApplyCount(int applyType, long startDate, long endDate);
}

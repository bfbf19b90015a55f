/*
 * Fetches one page of either the early or the late clock-in ranking for a date. Both calls take
 * the same paging request and return the same response type.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_statis.get_clockinstatis_list.gateway;

import com.belvovio.smart_logistics.attendance_user.clockin_statis.get_clockinstatis_list.interactor.GetStatisListRequest;
import com.belvovio.smart_logistics.attendance_user.clockin_statis.get_clockinstatis_list.interactor.GetStatisListResponse;

public interface GetStatisListGateway {
    GetStatisListResponse getEarlyStatisList(GetStatisListRequest request);
    GetStatisListResponse getLateStatisList(GetStatisListRequest request);
}

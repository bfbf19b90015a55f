/*
 * Query for one page of statistics: the page number, the page size (10 by default) and the date to
 * query.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_statis.get_clockinstatis_list.interactor;

public class GetStatisListRequest {

    public int start = 1;
    public int limit = 10;

    public String arrangeDate;
}

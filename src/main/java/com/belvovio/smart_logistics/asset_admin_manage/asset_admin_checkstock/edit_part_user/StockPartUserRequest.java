/*
 * Filter and paging fields for a user query; start and limit default to 1 and 10, and each string
 * filter stays null until set.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.edit_part_user;

public class StockPartUserRequest {

    // 条件查询
    public String createName;
    public String stockStatus;
    public String userStatus;
    public String startTime;
    public String endTime;

    public int start = 1;
    public int limit = 10;

}

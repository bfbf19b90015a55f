/*
 * Filters and paging for the stock check list; the gateways send createName, stockName and
 * stockStatus under the server's own keys, and start and limit default to 1 and 10.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway;

public class AssetAdminCheckStockListRequest {

    // 条件查询
    public String createName;
    public String stockName;
    public String stockStatus;
    public String startTime;
    public String endTime;

    public int start = 1;
    public int limit = 10;
}

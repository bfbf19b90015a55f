/*
 * Paging query for stock-check results: start 1, limit 10 by default.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.result;

public class AssetStockResultListRequest {

    public String recordId;
    public String checkStatus;
    public int start = 1;
    public int limit = 10;


}

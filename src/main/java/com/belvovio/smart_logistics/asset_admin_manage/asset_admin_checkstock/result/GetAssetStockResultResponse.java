/*
 * Fetch outcome: success flag plus either page data or the server's error message.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.result;

public class GetAssetStockResultResponse {

    public boolean success;

    public String errorMessage;

    public AssetStockResultListDto data;

}

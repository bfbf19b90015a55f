/*
 * Contract for fetching one page of stock-check results for a request.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.result;

public interface GetAssetStockResultListGateway {

    GetAssetStockResultResponse getAssetStockReslut(AssetStockResultListRequest request);
}

/*
 * Callbacks for a list fetch: start first, then succeed or failed.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.result;

public interface GetAssetStockResultOutputPort {

    void start();

    void succeed(GetAssetStockResultResponse responseModel);

    void failed(String failMessage);
}

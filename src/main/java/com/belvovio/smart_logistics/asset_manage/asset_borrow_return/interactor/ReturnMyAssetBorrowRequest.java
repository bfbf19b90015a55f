/*
 * Input for both return endpoints; the gateway sends each field as a string value, and assetId
 * only for single-asset returns.
 */
package com.belvovio.smart_logistics.asset_manage.asset_borrow_return.interactor;

public class ReturnMyAssetBorrowRequest {
    public String returnHandlerName;
    public String returnHandlerId;
    public String returnTime;
    public String recordId;
    //当是资产归还的时候需要传此参数
    public String assetId;
}

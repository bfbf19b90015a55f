/*
 * Result of a return call; HttpReturnMyAssetBorrowGateway fills errorMessage only when success is
 * false.
 */
package com.belvovio.smart_logistics.asset_manage.asset_borrow_return.interactor;

public class ReturnMyAssetBorrowResponse {
    public boolean success;
    public String errorMessage;
}

/*
 * Callbacks the use case posts to its UI executor as a return starts, succeeds or fails.
 */
package com.belvovio.smart_logistics.asset_manage.asset_borrow_return.interactor;

public interface ReturnMyAssetBorrowOutputPort {
    void startRequesting();
    void succeed();
    void failed(String err);
}

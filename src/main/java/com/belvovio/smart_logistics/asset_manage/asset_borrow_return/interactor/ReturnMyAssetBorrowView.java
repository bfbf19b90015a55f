/*
 * Screen-side callbacks the presenter drives: a loading indicator with a tip, then either success
 * or failure with an error text.
 */
package com.belvovio.smart_logistics.asset_manage.asset_borrow_return.interactor;

public interface ReturnMyAssetBorrowView {
    void showLoading(String loadingTip);
    void hideLoading();
    void returnSucceed();
    void returnFailed(String err);
}

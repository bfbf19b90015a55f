/*
 * Turns use-case callbacks into view calls, showing a loading indicator when a return starts and
 * hiding it before reporting success or the error text.
 */
package com.belvovio.smart_logistics.asset_manage.asset_borrow_return.interactor;

public class ReturnMyAssetBorrowPresenter implements ReturnMyAssetBorrowOutputPort {
    private ReturnMyAssetBorrowView view;

    public ReturnMyAssetBorrowPresenter(ReturnMyAssetBorrowView returnMyAssetBorrowView) {
        view = returnMyAssetBorrowView;
    }

    @Override
    public void startRequesting() {
      // Fixed Chinese loading tip saying the return is in progress.
      view.showLoading("正在归还");
    }

    @Override
    public void succeed() {
        // hideLoading is called before the result callback in both outcomes.
        view.hideLoading();
        view.returnSucceed();
    }

    @Override
    public void failed(String err) {
       view.hideLoading();
       view.returnFailed(err);
    }

}

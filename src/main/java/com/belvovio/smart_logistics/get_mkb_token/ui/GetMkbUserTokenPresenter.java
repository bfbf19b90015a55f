/*
 * Adapts the token use case callbacks to view calls, showing a loading indicator on start and
 * hiding it before reporting success or failure.
 */
package com.belvovio.smart_logistics.get_mkb_token.ui;

import com.belvovio.smart_logistics.get_mkb_token.interactor.GetMkbUserTokenOutputPort;

public class GetMkbUserTokenPresenter implements GetMkbUserTokenOutputPort {
    private GetMkbUserTokenView view;

    public GetMkbUserTokenPresenter(GetMkbUserTokenView view) {
        this.view = view;
    }

    @Override
    public void startRequesting() {
        view.showLoading("");
    }

    @Override
    public void succeed(String tokenDto) {
        // Loading is hidden before the result is delivered, in succeed and in failed alike.
        view.hideLoading();
        view.getMkbUserTokenSucceed(tokenDto);
    }

    @Override
    public void failed(String message) {
        view.hideLoading();
        view.getMkbUserTokenFailed(message);
    }
}

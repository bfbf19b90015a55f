/*
 * Turns use-case callbacks into view calls. It shows a loading message when the request starts. On
 * either outcome it hides that message first, then hands the application or the error text to the
 * view.
 */
package com.belvovio.smart_logistics.dormitory_user.get_user_apply.ui;

import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.interactor.GetUserApplyOutputPort;

public class GetUserApplyPresenter implements GetUserApplyOutputPort {

    private GetUserApplyView view;

    public GetUserApplyPresenter(GetUserApplyView view) {
        this.view = view;
    }

    @Override
    public void startRequesting() {
        view.showLoading("正在更新数据");
    }

    @Override
    public void succeed(UserApply userApply) {
        view.hideLoading();
        view.getApplySucceed(userApply);
    }

    @Override
    public void failed(String message) {
        view.hideLoading();
        view.getApplyFailed(message);
    }
}

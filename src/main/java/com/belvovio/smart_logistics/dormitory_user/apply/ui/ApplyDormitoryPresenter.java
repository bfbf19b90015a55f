/*
 * Turns the apply-dormitory interactor's callbacks into view calls. A start shows a loading
 * message, and a success or a failure first hides it, then passes the user's apply record or the
 * failure code on to the view.
 */
package com.belvovio.smart_logistics.dormitory_user.apply.ui;

import com.belvovio.smart_logistics.dormitory_user.apply.interactor.ApplyDormitoryOutputPort;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;

public class ApplyDormitoryPresenter implements ApplyDormitoryOutputPort {

    private ApplyDormitoryView view;

    public ApplyDormitoryPresenter(ApplyDormitoryView view){
        this.view = view;
    }


    @Override
    public void startRequesting() {
        this.view.showLoading("正在申请宿舍");
    }

    @Override
    public void succeed(UserApply userApply) {
        // Loading is hidden before the result is handed over, so the view never reacts while the
        // indicator is still up.
        this.view.hideLoading();
        this.view.applySucceed(userApply);
    }

    @Override
    public void failed(String code) {
        this.view.hideLoading();
        this.view.applyFailed(code);
    }
}

/*
 * Screen-side operations the presenter drives: a loading indicator to show and hide, and one
 * method for each fetch outcome.
 */
package com.belvovio.smart_logistics.dormitory_user.get_user_apply.ui;

import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;

public interface GetUserApplyView {

    void showLoading(String message);

    void hideLoading();

    void getApplySucceed(UserApply userApply);

    void getApplyFailed(String errorMessage);
}

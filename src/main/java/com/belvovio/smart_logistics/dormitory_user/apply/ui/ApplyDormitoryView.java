/*
 * Calls a screen must handle while applying: loading shown and hidden, then success with its
 * record or a failure code.
 */
package com.belvovio.smart_logistics.dormitory_user.apply.ui;

import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;

public interface ApplyDormitoryView {

    void showLoading(String msg);

    void hideLoading();

    void applySucceed(UserApply data);

    void applyFailed(String result);

}

/*
 * Callbacks from the apply use case on its response executor: a start notice, then succeed or
 * failed.
 */
package com.belvovio.smart_logistics.dormitory_user.apply.interactor;

import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;

public interface ApplyDormitoryOutputPort {

    public void startRequesting();

    public void succeed(UserApply userApply);

    public void failed(String errorMessage);
}

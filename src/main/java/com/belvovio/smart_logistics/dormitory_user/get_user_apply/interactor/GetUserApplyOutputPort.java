/*
 * Receives a fetch's progress: the use case posts startRequesting, then either succeed with the
 * application or failed with a message.
 */
package com.belvovio.smart_logistics.dormitory_user.get_user_apply.interactor;

import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;

public interface GetUserApplyOutputPort {
    void startRequesting();

    void succeed(UserApply userApply);

    void failed(String errorMessage);

}

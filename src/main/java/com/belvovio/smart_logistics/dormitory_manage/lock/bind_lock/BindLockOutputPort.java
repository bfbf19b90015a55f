/*
 * Callbacks that BindLockUseCase posts on the UI executor: startRequesting before the request,
 * then failed or succeed with the outcome.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.bind_lock;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto.LockSetDto;

public interface BindLockOutputPort {
    void startRequesting();
    void failed(String errorMessage);
    void succeed(LockSetDto data);
}

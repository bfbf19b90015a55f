/*
 * Callbacks the lock use case runs on the UI executor: first a start signal, then either the lock
 * list or an error message.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.get_lock;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto.LockSetDto;

import java.util.List;

public interface GetLockOutputPort {
    void startRequesting();

    void succeed(List<LockSetDto> list);

    void failed(String message);
}

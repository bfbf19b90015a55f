/*
 * Declares the callbacks for a lock change: start, then either succeed with the LockSetDto or
 * failed with a message.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto.LockSetDto;

public interface ChangeLockOutputPort {
    void start();
    void succeed(LockSetDto lockSetDto);
    void failed(String message);
}

/*
 * Callbacks for lock unbinding: started, succeeded, or failed with a message.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.unbind_lock;

public interface UnBindLockOutputPort {
    void startRequesting();

    void succeed();

    void failed(String errorMessage);
}

/*
 * UI callbacks for remote unlocking, where succeed takes no arguments.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.open_lock;

public interface OpenLockOutputPort {
    void startRequesting();

    void succeed();

    void failed(String message);
}

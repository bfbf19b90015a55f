/*
 * Callbacks for a password change: request started, succeeded, or failed with a message.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.remake_password;

public interface RemakePasswordOutputPort {
    void startRequesting();

    void succeed();

    void failed(String errorMessage);
}

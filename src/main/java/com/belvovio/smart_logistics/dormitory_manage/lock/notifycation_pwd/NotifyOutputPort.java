/*
 * UI callbacks for the password notification, where succeed carries no payload.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.notifycation_pwd;

public interface NotifyOutputPort {
    void startRequesting();

    void succeed();

    void failed(String message);
}

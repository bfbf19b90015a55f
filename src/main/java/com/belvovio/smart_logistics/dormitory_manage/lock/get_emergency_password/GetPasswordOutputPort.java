/*
 * UI callbacks for the password request; succeed receives the reply data as text.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.get_emergency_password;

public interface GetPasswordOutputPort {
    void startRequesting();
    void failed(String errorMessage);
    void succeed(String password);
}

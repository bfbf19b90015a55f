/*
 * UI callbacks for password deletion; succeed carries no data.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.destroy_password;

public interface DestroyPasswordOutputPort {
    void startRequesting();
    void failed(String errorMessage);
    void succeed();
}

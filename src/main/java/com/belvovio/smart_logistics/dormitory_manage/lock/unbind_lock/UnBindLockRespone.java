/*
 * Result shape holding a success flag, an error message and a lock-unbinding payload.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.unbind_lock;

public class UnBindLockRespone {

    public boolean success;
    public String errorMessage;
    public UnBindLockDto data;
}

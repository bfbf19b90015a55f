/*
 * Bundles a success flag, error text and payload into one unlock result.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.open_lock;

public class OpenLockRespone {
    public boolean success;

    public String errorMessage;

    public OpenLockDto data;
}

/*
 * Result holder with a success flag, error text and DestroyPasswordDto data.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.destroy_password;

public class DestroyPasswordRespone {
    public DestroyPasswordDto data;
    public String errorMessage;
    public boolean success;
}

/*
 * Result holder with a success flag, error text and GetPasswordDto data.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.get_emergency_password;

public class GetPasswordRespone {
    public GetPasswordDto data;
    public String errorMessage;
    public boolean success;
}

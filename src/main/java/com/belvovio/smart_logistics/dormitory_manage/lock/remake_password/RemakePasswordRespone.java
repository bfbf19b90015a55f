/*
 * Result shape holding a success flag, an error message and a password-change payload.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.remake_password;

public class RemakePasswordRespone {

    public boolean success;
    public String errorMessage;
    public RemakePasswordDto data;
}

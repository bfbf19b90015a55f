/*
 * Empty payload type for a password change; it declares no fields.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.remake_password;

public class RemakePasswordDto {
}

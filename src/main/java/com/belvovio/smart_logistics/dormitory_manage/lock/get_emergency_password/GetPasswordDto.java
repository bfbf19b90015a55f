/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.get_emergency_password;

public class GetPasswordDto {
}

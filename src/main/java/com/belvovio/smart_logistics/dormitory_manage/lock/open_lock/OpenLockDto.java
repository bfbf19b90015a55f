/*
 * Empty data type with no fields, used as the type of OpenLockRespone's data field.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.open_lock;

public class OpenLockDto {
}

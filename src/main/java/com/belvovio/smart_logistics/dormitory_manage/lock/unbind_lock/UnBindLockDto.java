/*
 * Empty payload type for lock unbinding; it declares no fields.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.unbind_lock;

public class UnBindLockDto {
}

/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.bind_lock;

public class BindLockDto {
}

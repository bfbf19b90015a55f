/*
 * Result holder filled by BindLockGateway; success decides whether data or errorMessage is set.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.bind_lock;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto.LockSetDto;

public class BindLockRespone {
    public LockSetDto data;
    public String errorMessage;
    public boolean success;
}

/*
 * Result passed from the gateway to the use case, where success decides whether data or
 * errorMessage holds the outcome.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.get_lock;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto.LockSetDto;

import java.util.List;

public class GetLockRespone {
    public boolean success;

    public String errorMessage;

    public List<LockSetDto> data;
}

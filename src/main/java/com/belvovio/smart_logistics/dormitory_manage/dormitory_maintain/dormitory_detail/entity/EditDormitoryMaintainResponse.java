/*
 * Holds an add or edit dormitory result: the success flag, the returned dormitory on success,
 * otherwise the server's error message.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.entity;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;

public class EditDormitoryMaintainResponse {

    public DormitoryMaintainDto data;
    public boolean success;
    public String errorMessage;
}

/*
 * Response wrapper carrying a success flag, an error message, and a DormitoryMaintainDtos payload.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity;

public class GetDormitoryMaintainResponse {
    public boolean success;
    public String errorMessage;
    public DormitoryMaintainDtos data;
}

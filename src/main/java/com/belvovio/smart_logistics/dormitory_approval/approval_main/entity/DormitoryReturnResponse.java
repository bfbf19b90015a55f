/*
 * Response wrapper for a single DormitoryReturnDto, with a success flag and an error message.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.entity;

public class DormitoryReturnResponse {
    public String errorMessage;
    public boolean success;
    public DormitoryReturnDto data;
}

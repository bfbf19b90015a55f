/*
 * Response wrapper for a single DormitoryTransferDto, with a success flag and an error message.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.entity;

public class DormitoryTransferResponse {
    public String errorMessage;
    public boolean success;
    public DormitoryTransferDto data;
}

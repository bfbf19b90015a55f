/*
 * Response wrapper: a success flag, an error message and a DormitoryTransferListDto payload.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.entity;

public class DormitoryTransferListResponse {
    public String errorMessage;
    public boolean success;
    public DormitoryTransferListDto data;
}

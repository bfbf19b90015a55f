/*
 * Request data for executing an exchange application; HttpOperationExecutionGateway sends all
 * three fields as text.
 */
package com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor;

public class OperationExecutionExchangeRequest {
    /**
     * 交换宿舍申请ID
     */
    public String hostelApplyId;
    /**
     * 交换宿舍申请ID
     */
    public Integer hostelApplyExchangeId;
    /**
     * 申请状态1:通过2:驳回
     */
    public Integer hostelApplyExchangeStatus;
}

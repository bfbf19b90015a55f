/*
 * Input for one manual assignment; each field is copied into the HTTP post parameters.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor;

public class HandAssignUserRequest {

    public String orderId;
    public String solveUserId;

    // 快外维 true-选人 false-非选人 必填
    public boolean outStatus;

}

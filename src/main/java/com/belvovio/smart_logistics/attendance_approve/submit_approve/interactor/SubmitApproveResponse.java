/*
 * Submit result. The HTTP gateway sets errorMessage only when the submit fails.
 */
package com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor;

public class SubmitApproveResponse {
    public boolean success;
    public String errorMessage;
}

/*
 * Carries a gateway's result: a success flag and an error message that is read when the flag is
 * false.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.interactor;

/**
 * 提交申请的用例响应参数
 */

public class SubmitApplyResponse {
    public boolean success;
    public String errorMessage;
}

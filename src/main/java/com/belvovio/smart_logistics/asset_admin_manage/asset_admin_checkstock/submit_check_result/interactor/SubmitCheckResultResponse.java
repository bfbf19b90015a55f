/*
 * Submission outcome; the HTTP gateway fills errorMessage only on failure.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit_check_result.interactor;

public class SubmitCheckResultResponse {
    public boolean success;
    public String errorMessage;
}

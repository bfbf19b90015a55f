/*
 * Submission outcome; the HTTP gateway fills errorMessage only on failure.
 */
package com.belvovio.smart_logistics.attendance_user.businesstrip_apply.interactor;

public class SubmitBusinesstripApplyResponse {
    public boolean success;
    public String errorMessage;
}

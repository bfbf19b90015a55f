/*
 * Gateway result for saving a summary; errorMessage is read only when success is false.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

public class SaveMettingSummaryResponse {
    public boolean success;
    public String errorMessage;
}

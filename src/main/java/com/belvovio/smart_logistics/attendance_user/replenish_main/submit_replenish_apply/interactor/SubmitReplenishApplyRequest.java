/*
 * Mutable data carrier that the apply page fills on each submit tap and the use case passes to the
 * gateway unchanged.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.submit_replenish_apply.interactor;

public class SubmitReplenishApplyRequest {

    public int subRecordId;

    public String attendRecordId;

    public String applyRecordReason;

    public long applyRecordStartDate;

    public int applyRecordTypeSubId;

    public String applyRecordTypeSubName;
}

/*
 * Gateway result: a success flag, with errorMessage read only on failure.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.submit_replenish_apply.interactor;

public class SubmitReplenishApplyResponse {

    public boolean success;

    public String errorMessage;

}

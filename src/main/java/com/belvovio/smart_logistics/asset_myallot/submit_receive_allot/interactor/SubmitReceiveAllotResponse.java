/*
 * Gateway result: a success flag, plus the errorMessage passed to failed() when success is false.
 */
package com.belvovio.smart_logistics.asset_myallot.submit_receive_allot.interactor;

public class SubmitReceiveAllotResponse {

    public boolean success;

    public String errorMessage;

}

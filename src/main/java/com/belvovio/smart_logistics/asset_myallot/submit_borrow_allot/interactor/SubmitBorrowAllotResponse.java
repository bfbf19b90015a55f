/*
 * Outcome of a borrow submission; errorMessage is filled only when success is false.
 */
package com.belvovio.smart_logistics.asset_myallot.submit_borrow_allot.interactor;

public class SubmitBorrowAllotResponse {
    public boolean success;
    public String errorMessage;
}

/*
 * The borrow submit use case calls this on its network executor; HttpSubmitBorrowAllotGateway
 * implements it with a blocking form POST.
 */
package com.belvovio.smart_logistics.asset_myallot.submit_borrow_allot.gateway;

import com.belvovio.smart_logistics.asset_myallot.submit_borrow_allot.interactor.SubmitBorrowAllotRequest;
import com.belvovio.smart_logistics.asset_myallot.submit_borrow_allot.interactor.SubmitBorrowAllotResponse;

public interface SubmitBorrowAllotGateway {
    SubmitBorrowAllotResponse submitBorrowAllot(SubmitBorrowAllotRequest request);
}

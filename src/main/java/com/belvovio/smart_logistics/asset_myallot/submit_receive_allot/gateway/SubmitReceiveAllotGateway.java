/*
 * Turns a SubmitReceiveAllotRequest into a SubmitReceiveAllotResponse;
 * HttpSubmitReceiveAllotGateway implements it with a blocking form POST.
 */
package com.belvovio.smart_logistics.asset_myallot.submit_receive_allot.gateway;

import com.belvovio.smart_logistics.asset_myallot.submit_receive_allot.interactor.SubmitReceiveAllotRequest;
import com.belvovio.smart_logistics.asset_myallot.submit_receive_allot.interactor.SubmitReceiveAllotResponse;

public interface SubmitReceiveAllotGateway {
    SubmitReceiveAllotResponse submitReceiveAllot(SubmitReceiveAllotRequest request);
}

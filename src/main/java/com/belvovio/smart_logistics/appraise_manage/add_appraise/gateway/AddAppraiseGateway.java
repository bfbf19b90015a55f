/*
 * Contract for submitting a new appraisal: takes a filled AddAppraiseRequest and reports whether
 * the server accepted it.
 */
package com.belvovio.smart_logistics.appraise_manage.add_appraise.gateway;

import com.belvovio.smart_logistics.appraise_manage.add_appraise.interactor.AddAppraiseRequest;
import com.belvovio.smart_logistics.appraise_manage.add_appraise.interactor.AddAppraiseResponse;

public interface AddAppraiseGateway {
    AddAppraiseResponse addAppraise(AddAppraiseRequest requestData);
}

/*
 * Contract for sending one appraisal and returning its outcome; the use case depends only on this,
 * and the HTTP gateway implements it.
 */
package com.belvovio.smart_logistics.repair_manage.repair_service_appraise.gateway;

import com.belvovio.smart_logistics.repair_manage.repair_service_appraise.interactor.ServiceAppraiseRequest;
import com.belvovio.smart_logistics.repair_manage.repair_service_appraise.interactor.ServiceAppraiseResponse;

public interface ServiceAppraiseGateway {
    ServiceAppraiseResponse serviceAppraise(ServiceAppraiseRequest request);
}

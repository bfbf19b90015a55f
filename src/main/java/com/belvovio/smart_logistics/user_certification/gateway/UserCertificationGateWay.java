/*
 * Contract for certifying a user by mobile number and returning a response.
 */
package com.belvovio.smart_logistics.user_certification.gateway;

import com.belvovio.smart_logistics.user_certification.interactor.UserCertificationResponse;

public interface UserCertificationGateWay {
    UserCertificationResponse userCertification(String mobile);
}

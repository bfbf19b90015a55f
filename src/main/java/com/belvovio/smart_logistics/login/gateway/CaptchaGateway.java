/*
 * Requests an SMS verification code for a mobile number.
 */
package com.belvovio.smart_logistics.login.gateway;

import com.belvovio.smart_logistics.login.interactor.CaptchaResponse;

public interface CaptchaGateway {

    CaptchaResponse getPhoneCaptcha(String mobile);
}

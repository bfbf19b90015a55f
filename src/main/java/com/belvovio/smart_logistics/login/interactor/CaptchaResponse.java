/*
 * Outcome of a captcha request from the gateway: a success flag and the error message used when it
 * fails.
 */
package com.belvovio.smart_logistics.login.interactor;

public class CaptchaResponse {
    public boolean success;
    public String errorMessage;
}

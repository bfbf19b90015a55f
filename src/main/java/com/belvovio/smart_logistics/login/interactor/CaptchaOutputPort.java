/*
 * Callbacks a captcha request reports through: first a start, then either success or a failure
 * message.
 */
package com.belvovio.smart_logistics.login.interactor;

public interface CaptchaOutputPort {
    void startRequesting();
    void succeed();
    void failed(String errorMessage);
}

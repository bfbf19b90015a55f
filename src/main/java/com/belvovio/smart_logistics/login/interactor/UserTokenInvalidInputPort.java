/*
 * Two actions: drop the session after the token is rejected, and return to the main page.
 */
package com.belvovio.smart_logistics.login.interactor;

/**
 * description:一系列令牌失效产生的逻辑
 */

public interface UserTokenInvalidInputPort {
    void loginInvalid();
    void goHome();
}

/*
 * Screen operations the token presenter drives: a loading indicator plus success and failure
 * handlers.
 */
package com.belvovio.smart_logistics.get_mkb_token.ui;

public interface GetMkbUserTokenView {
    void showLoading(String message);
    void hideLoading();
    void getMkbUserTokenSucceed(String tokenDto);
    void getMkbUserTokenFailed(String message);
}

/*
 * UI callbacks for the token request; succeed receives the raw response body.
 */
package com.belvovio.smart_logistics.get_mkb_token.interactor;

public interface GetMkbUserTokenOutputPort {
    void startRequesting();
    void succeed(String tokenDto);
    void failed(String message);

}

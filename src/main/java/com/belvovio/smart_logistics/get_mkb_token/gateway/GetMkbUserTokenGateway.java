/*
 * Contract for fetching the user token string as a single result object.
 */
package com.belvovio.smart_logistics.get_mkb_token.gateway;

import com.belvovio.smart_logistics.get_mkb_token.interactor.GetMkbUserTokenResponse;

public interface GetMkbUserTokenGateway {
    GetMkbUserTokenResponse getMkbUserToken();
}

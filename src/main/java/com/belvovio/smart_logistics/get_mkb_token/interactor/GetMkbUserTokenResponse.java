/*
 * Gateway result: tokenDto holds the raw body on success, and errorMessage the parsed message
 * otherwise.
 */
package com.belvovio.smart_logistics.get_mkb_token.interactor;

public class GetMkbUserTokenResponse {
    public boolean success;
    public String errorMessage;
    public String tokenDto;
}

/*
 * Data holder with one public token field and no logic.
 */
package com.belvovio.smart_logistics.get_mkb_token.gateway.dto;

public class MkbUserTokenDto {

    public String token;
}

/*
 * Posts the token to the refresh endpoint through the shared HttpTools instance and parses the
 * reply with ZysApiUtil as a string payload. It then reduces the reply to a RefreshTokenResponse
 * holding only a success flag and, on failure, the error message.
 */
package com.belvovio.smart_logistics.main.child_piece.home.refresh_token.gateway;

import com.belvovio.smart_logistics.main.child_piece.home.refresh_token.interactor.RefreshTokenResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpRefreshTokenGateway implements RefreshTokenGateway {
    /**
     * Relative endpoint path, handed unchanged to HttpTools.post.
     */
    private String API = "hqauth/api/v1/refreshToken";

    @Override
    public RefreshTokenResponse refreshToken(String token) {
        Map<String, String> queryMap = new HashMap();
        queryMap.put("token", token);
        StringResponse stringResponse = HttpTools.getInstance().post(
                API, queryMap);
        // The parsed payload is never read; only success and errorMessage are copied.
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);
        RefreshTokenResponse response = new RefreshTokenResponse();
        response.success = httpResponse.success;
        // On success errorMessage stays null, so readers check success first.
        if (!response.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }

}

/*
 * Posts to the token endpoint with no parameters and treats the whole raw response body as the
 * token. Success is decided by HTTP status 200 plus a non-empty body, not by the parsed success
 * flag that the face config gateway relies on.
 */
package com.belvovio.smart_logistics.get_mkb_token.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.get_mkb_token.interactor.GetMkbUserTokenResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

public class HttpGetMkbUserTokenGateway implements GetMkbUserTokenGateway {
    private String API = "hqbase/api/v1/getMkbUserToken";

    @Override
    public GetMkbUserTokenResponse getMkbUserToken() {
        StringResponse stringResponse = HttpTools.getInstance().post(API);
        // Parsed only to obtain an error message; its data is never read.
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);
        GetMkbUserTokenResponse response = new GetMkbUserTokenResponse();
        response.success = stringResponse.httpCode == 200;
        if (response.success) {
            if (!TextUtils.isEmpty(stringResponse.response)) {
                // The body is passed on unparsed, so the caller receives exactly what the server
                // sent.
                response.tokenDto = stringResponse.response;
            } else {
                // A 200 reply with an empty body is downgraded to a failure.
                response.success = false;
                response.errorMessage = httpResponse.errorMessage;
            }
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}

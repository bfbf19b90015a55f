/*
 * Same login flow as DefaultLoginGateway, but against the v1 endpoint and with the supplier code
 * sent as an extra parameter. The reply is parsed the same way into a token or an error message.
 */
package com.syvotro.android.face.face_engine.login;

import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class DefaultMkbLoginGateway implements LoginGateway {
    private static final String API = "/auth/api/v1/login";
    @Override
    public LoginResponse login(LoginRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("type", "APP");
        queryMap.put("userCode", request.getUsername());
        queryMap.put("password", request.getPassword());
        // The one parameter this gateway adds over the v2 one; a null code goes into the HashMap
        // as a null value.
        queryMap.put("supplierCode", request.getSupplierCode());
        // The request is built through HttpRequest.create() and excludes the Authorization header,
        // like the v2 login call.
        StringResponse stringResponse = HttpTools.getInstance().post(HttpRequest.create().url(API).params(queryMap).excludeHeader("Authorization").build());
        ZysHttpResponse<LoginDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, LoginDto.class);
        LoginResponse loginResponse;
        // A success reply yields a token response; any other reply carries the server's error
        // message with success false.
        if (httpResponse.success) {
            loginResponse = new LoginResponse(httpResponse.data.jwtToken);
        } else {
            loginResponse = new LoginResponse(false, httpResponse.errorMessage);
        }
        return loginResponse;
    }
}

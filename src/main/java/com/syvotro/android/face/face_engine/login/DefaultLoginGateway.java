/*
 * Posts user code and password to the v2 login endpoint, parses the reply into a LoginDto, and
 * maps it to a LoginResponse: the JWT token on success, or the server's error message on failure.
 * The request's supplier fields are not sent.
 */
package com.syvotro.android.face.face_engine.login;

import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class DefaultLoginGateway implements LoginGateway {

    private static final String API = "/auth/api/v2/login";

    @Override
    public LoginResponse login(LoginRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        // The type parameter is fixed to APP for every call.
        queryMap.put("type", "APP");
        queryMap.put("userCode", request.getUsername());
        queryMap.put("password", request.getPassword());
        // Any Authorization header set on the shared tool is left off this request.
        StringResponse stringResponse = HttpTools.getInstance().post(new HttpRequest.Builder().url(API).params(queryMap).excludeHeader("Authorization").build());
        ZysHttpResponse<LoginDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, LoginDto.class);
        LoginResponse loginResponse;
        // On success the token is read from data directly, so a success reply is expected to carry
        // a body.
        if (httpResponse.success) {
            loginResponse = new LoginResponse(httpResponse.data.jwtToken);
        } else {
            loginResponse = new LoginResponse(false, httpResponse.errorMessage);
        }
        return loginResponse;
    }
}

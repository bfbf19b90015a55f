/*
 * Logs out on the server by posting the token to the logout endpoint through the injected
 * BaseHttp. It parses the reply with ZysApiUtil and turns it into a LogoutResponse. The call runs
 * synchronously and returns only after the reply is parsed. LogoutUseCase calls it on its task
 * executor.
 */
package com.belvovio.smart_logistics.main.child_piece.setting.gateway;

import com.belvovio.smart_logistics.main.child_piece.setting.interactor.LogoutResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpLogoutGateway implements LogoutGateway {
    private static final String API = "hqauth/api/v1/loginOut";

    private BaseHttp httpTool;

    public HttpLogoutGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public LogoutResponse logout(String token) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("token", token);
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);

        LogoutResponse response = new LogoutResponse();
        response.success = httpResponse.success;
        // The error message is copied only when the call fails, so on success errorMessage stays
        // null.
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}

/*
 * Carries out the password change over HTTP. It posts the new password to a fixed platform
 * endpoint through the injected BaseHttp, under the key newPassword. It then parses the reply with
 * ZysApiUtil and copies the success flag into a ChangePwdResponse, along with the error message
 * when the change failed.
 */
package com.belvovio.smart_logistics.main.child_piece.changepwd.gateway;

import com.belvovio.smart_logistics.main.child_piece.changepwd.interactor.ChangePwdResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpChangePwdGateway implements ChangePwdGateway {

    private static final String API = "hqauth/api/v1/platform/changePassword";

    private BaseHttp httpTool;

    public HttpChangePwdGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public ChangePwdResponse changePwd(String newPwd) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("newPassword", newPwd);

        // The post returns its reply directly, so changePwd blocks until the server answers.
        // ChangePwdUseCase calls it from its background executor.
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);

        ChangePwdResponse response = new ChangePwdResponse();
        response.success = httpResponse.success;
        // On success, errorMessage is left null.
        if (! httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}

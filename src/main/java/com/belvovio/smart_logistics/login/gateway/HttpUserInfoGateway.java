/*
 * User-info gateway that posts an empty form to the getUser endpoint, parses the reply into
 * UserInfoDto and maps it onto a UserInfoResponse.
 */
package com.belvovio.smart_logistics.login.gateway;

import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.login.interactor.UserInfoResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpUserInfoGateway implements UserInfoGateway{
    private static final String API = "hqbase/api/v1/auth/getUser";
    private BaseHttp httpTool;

    public HttpUserInfoGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public UserInfoResponse getUserInfo() {
        Map<String, String> queryMap = new HashMap<>();
        // No parameters are sent; the user is not named in the request body.
        StringResponse response = httpTool.post(API, queryMap);
        ZysHttpResponse<UserInfoDto> httpResponse = ZysApiUtil.parseResponse(response, UserInfoDto.class);

        UserInfoResponse loginResponse = new UserInfoResponse();
        loginResponse.success = httpResponse.success;
        // As with login, success with null data leaves data unset and copies errorMessage while
        // success stays true.
        if (httpResponse.success && httpResponse.data != null) {
            loginResponse.data = httpResponse.data;
        } else {
            loginResponse.errorMessage = httpResponse.errorMessage;
        }
        return loginResponse;
    }
}

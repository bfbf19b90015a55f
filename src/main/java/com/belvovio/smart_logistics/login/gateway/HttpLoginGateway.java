/*
 * Login gateway that posts the mobile number with an optional SMS code and optional password to
 * the mobile login endpoint. It parses the reply into LoginDto and maps it onto a LoginResponse.
 */
package com.belvovio.smart_logistics.login.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.login.gateway.dto.LoginDto;
import com.belvovio.smart_logistics.login.interactor.LoginResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpLoginGateway  implements LoginGateway {
    private static final String API = "hqauth/api/v1/loginAllUserByMobile";
    private BaseHttp httpTool;

    public HttpLoginGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public LoginResponse login(String mobile, String mobileCode, String password) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("mobile", mobile);
        // mobile is always sent, but mobileCode and password are added only when non-empty. This
        // lets one call serve code-based or password-based login.
        if(!TextUtils.isEmpty(mobileCode)){
            queryMap.put("mobileCode", mobileCode);
        }
        if(!TextUtils.isEmpty(password)){
            queryMap.put("password", password);
        }

        StringResponse response = httpTool.post(API, queryMap);
        ZysHttpResponse<LoginDto> httpResponse = ZysApiUtil.parseResponse(response, LoginDto.class);

        LoginResponse loginResponse = new LoginResponse();
        loginResponse.success = httpResponse.success;
        // A successful reply with null data keeps success true but leaves data null and copies
        // errorMessage, so callers must check data as well as success.
        if (httpResponse.success && httpResponse.data != null) {
            loginResponse.data = httpResponse.data;
        } else {
            loginResponse.errorMessage = httpResponse.errorMessage;
        }
        return loginResponse;
    }
}

/*
 * Captcha gateway that posts the mobile number to the verification endpoint and turns the parsed
 * API envelope into a CaptchaResponse. Only the success flag and, on failure, the error message
 * are kept.
 */
package com.belvovio.smart_logistics.login.gateway;

import com.belvovio.smart_logistics.login.interactor.CaptchaResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpGetCaptchaGateway implements CaptchaGateway{

    private static final String API = "hqbase/api/v1/verification";
    private BaseHttp httpTool;

    public HttpGetCaptchaGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public CaptchaResponse getPhoneCaptcha(String mobile) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("phoneNumber", mobile);
        // The mobile number is sent as form field "phoneNumber"; the response is parsed with
        // Object because its data is not used.
        StringResponse response = httpTool.post(API, queryMap);
        ZysHttpResponse<Object> httpResponse = ZysApiUtil.parseResponse(response);

        CaptchaResponse captchaResponse = new CaptchaResponse();
        captchaResponse.success = httpResponse.success;
        // errorMessage stays unset on success.
        if (!httpResponse.success) {
            captchaResponse.errorMessage = httpResponse.errorMessage;
        }
        return captchaResponse;
    }
}

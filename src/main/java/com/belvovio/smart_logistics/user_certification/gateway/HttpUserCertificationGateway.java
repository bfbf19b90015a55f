/*
 * Sends a mobile number as a form map to the platform authentication endpoint through the injected
 * BaseHttp. It then parses the reply into a ZysHttpResponse and maps it into a
 * UserCertificationResponse.
 */
package com.belvovio.smart_logistics.user_certification.gateway;

import com.belvovio.smart_logistics.user_certification.interactor.UserCertificationResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpUserCertificationGateway implements UserCertificationGateWay {
    private static final String API = "hqauth/api/v1/platform/authentication";
    private BaseHttp httpTool;

    public HttpUserCertificationGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public UserCertificationResponse userCertification(String mobile) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("mobile", mobile);
        // Relative path; the injected BaseHttp supplies the host.
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);

        UserCertificationResponse response = new UserCertificationResponse();
        // Only the success flag, and the error message on failure, are copied over; no response
        // payload reaches the caller.
        response.success = httpResponse.success;
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
            return response;
        }

        return response;
    }
}

/*
 * Fetches pay configuration from the older endpoint with a bare POST that ignores the request
 * argument, then maps the reply into a PayConfigResponse or an error.
 */
package com.syvotro.android.face.face_engine.pay_config;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

public class DefaultLegacyPayConfigGateway implements PayConfigGateway {

    private static final String API = "/pay/api/v1/payconfig/getPayConfig";
    @Override
    public PayConfigResponse getPayConfig(PayConfigRequest request) {
        // No parameters are sent, so the result does not depend on any shop or supplier in the
        // request.
        StringResponse stringResponse = HttpTools.getInstance().post(API);
        ZysHttpResponse<PayConfigDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, PayConfigDto.class);
        PayConfigResponse payConfigResponse;
        if (httpResponse.success) {
            // Positional mapping: partnerId becomes merchantId and koubeiId becomes
            // alipayStoreCode; the three al3d fields and merchantPayPid are passed as null.
            payConfigResponse = new PayConfigResponse(httpResponse.data.partnerId, httpResponse.data.appId, httpResponse.data.storeCode, httpResponse.data.koubeiId, httpResponse.data.isvId, null, null, null, null);
        } else {
            payConfigResponse = new PayConfigResponse(false, httpResponse.errorMessage);
        }
        return payConfigResponse;
    }
}

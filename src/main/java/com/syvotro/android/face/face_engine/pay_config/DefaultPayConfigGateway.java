/*
 * Posts a channel type and shop id to the terminal pay-config endpoint. It maps every config field
 * of the reply into a PayConfigResponse, or on failure returns the server's error message with
 * success false.
 */
package com.syvotro.android.face.face_engine.pay_config;

import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

public class DefaultPayConfigGateway implements PayConfigGateway {

    private static final String API = "/pay/api/v1/terminal/zx/payconfig/getZxPayConfig";
    @Override
    public PayConfigResponse getPayConfig(PayConfigRequest request) {
        // Two showTimeoutDialog headers travel with the request; channelType is fixed at 1 and
        // shopId comes from the request, so a request built without shopId sends it as null.
        StringResponse stringResponse = HttpTools.getInstance().post(new HttpRequest.Builder()
                .url(API)
                .header("showTimeoutDialog","true")
                .header("showTimeoutDialogMsg","1")
                .param("channelType","1")
                .param("shopId", request.getShopId())
                .build());
        ZysHttpResponse<PayConfigDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, PayConfigDto.class);
        PayConfigResponse payConfigResponse;
        if (httpResponse.success) {
            // Positional mapping: partnerId becomes merchantId and koubeiId becomes
            // alipayStoreCode; merchantPayPid goes last to match the constructor's parameter
            // order.
            payConfigResponse = new PayConfigResponse(httpResponse.data.partnerId, httpResponse.data.appId, httpResponse.data.storeCode, httpResponse.data.koubeiId, httpResponse.data.isvId, httpResponse.data.al3dMerchantName, httpResponse.data.al3dGroupId, httpResponse.data.al3dMerchantId,httpResponse.data.merchantPayPid);
        } else {
            payConfigResponse = new PayConfigResponse(false, httpResponse.errorMessage);
        }
        return payConfigResponse;
    }
}
